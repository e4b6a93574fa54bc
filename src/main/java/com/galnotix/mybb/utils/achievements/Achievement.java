/*
 * Defines the achievement tiers, each named as a group and a level number with a threshold that
 * progress must reach. Whether an achievement is unlocked is read from and written to the stats
 * that DataManager holds. The lower-case toString is the name that fromString, getLevel and
 * getGroup all parse, so every constant keeps its trailing underscore and number.
 */
package com.galnotix.mybb.utils.achievements;

import com.galnotix.mybb.data.DataManager;

public enum Achievement {
    FINISH_1,
    COMBO_1(25),
    COMBO_2(50),
    COMBO_3(100),
    COMBO_4(250),
    CLICK_1(500),
    CLICK_2(1500),
    CLICK_3(5000),
    CLICK_4(20000),
    CLICK_5(50000),
    CLICK_6(100000),
    TIME_1(20),
    TIME_2(60),
    TIME_3(180),
    ITEM_1(5),
    ITEM_2(20),
    ITEM_3(50),
    ITEM_4(100),
    UPGRADE_1(1),
    UPGRADE_2(3),
    UPGRADE_3(6),
    UPGRADE_4(10);

    /**
     * Zero for FINISH_1, so any progress value would already meet it.
     */
    public long threshold;

    Achievement() {
        // For non-quantifiable achievements like finishing the game
        threshold = 0;
    }

    Achievement(int threshold) {
        this.threshold = threshold;
    }

    /**
     * Upper-cases the input so the lower-case names from toString map back to constants; an
     * unknown name makes valueOf throw IllegalArgumentException.
     */
    public static Achievement fromString(String string) {
        return Achievement.valueOf(string.toUpperCase());
    }

    public long getThreshold() {
        return threshold;
    }

    /**
     * Takes the digits after the last underscore, so combo_3 gives 3; a name not ending in a
     * number would throw NumberFormatException.
     */
    public int getLevel() {
        String[] splits = this.toString().split("_");
        return Integer.parseInt(splits[splits.length - 1]);
    }

    public boolean isUnlocked() {
        return DataManager.getInstance().getStats().isAchievementUnlocked(this);
    }

    public void unlock() {
        DataManager.getInstance().getStats().unlockAchievement(this);
    }

    @Override
    public String toString() {
        return super.toString().toLowerCase();
    }

    /**
     * Two parts give the first part, as click_4 gives click; three parts join the first two, for a
     * group name that holds its own underscore; any other count gives an empty string.
     */
    public String getGroup() {
        String[] splits = this.toString().split("_");
        switch (splits.length) {
            case 2:
                return splits[0].toLowerCase();
            case 3:
                return (splits[0] + "_" + splits[1]).toLowerCase();
            default:
                return "";
        }
    }
}
