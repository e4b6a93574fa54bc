package com.galnotix.mybb.data;

import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.utils.achievements.Achievement;
import com.galnotix.mybb.utils.upgrades.EnvironmentUpgradeManager;
import com.galnotix.mybb.utils.upgrades.LevelUpgradeManager;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * PlayerProgress handles the core player progression data such as clicks, items, upgrades, and achievements.
 */
public class PlayerProgress extends EncryptedPreferences {

    public int clicks;
    public int playTime;
    public int launches;
    public int itemsAmount;
    public int upgradesAmount;
    public int maxCombo;
    public int humanLevel;
    public int maxSecondClicks;
    public BigDecimal totalMoney;

    public HashMap<String, AchievementState> achievementStates;

    /**
     * Initializes player progress data using encrypted shared preferences.
     *
     * @param dataFile The data file to associate with the player's progress.
     */
    public PlayerProgress(DataManager.DataFile dataFile) {
        // The passphrase is the device serial, so saved progress decrypts only with the same
        // serial. Passing true also encrypts the key names.
        super(dataFile.getFileName(), AndroidUtils.getDeviceSerial(), true);

        // Initialize progress data from storage
        this.clicks = getInt(StatKey.CLICKS);
        this.playTime = getInt(StatKey.PLAY_TIME);
        this.itemsAmount = getInt(StatKey.ITEMS_AMOUNT);
        this.upgradesAmount = getInt(StatKey.UPGRADES_AMOUNT);
        this.maxCombo = getInt(StatKey.MAX_COMBO);
        this.maxSecondClicks = getInt(StatKey.MAX_SECOND_CLICKS);
        this.humanLevel = getInt(StatKey.HUMAN_LEVEL);
        String money = getString(StatKey.TOTAL_MONEY);
        this.totalMoney = money == null ? BigDecimal.ZERO : new BigDecimal(money);

        // A missing or unreadable entry reads as 0, so a fresh save starts at level 1 rather than
        // 0.
        if (this.humanLevel == 0) {
            this.humanLevel = 1;
        }

        // Each construction counts as one launch and stores it at once, so building this object
        // twice in one run counts two launches.
        int launchCount = getInt(StatKey.LAUNCHES);
        launchCount++;
        this.launches = launchCount;
        setInt(StatKey.LAUNCHES, launchCount);

        // This must run last because it reads from the preferences that the superclass constructor
        // opened.
        initAchievements();
    }

    /**
     * Sets the maximum combo value (only updates if the new value is higher).
     */
    public void setMaxCombo(int maxCombo) {
        if (this.maxCombo < maxCombo) {
            this.maxCombo = maxCombo;
            setInt(StatKey.MAX_COMBO, maxCombo);
        }
    }

    /**
     * Sets the maximum number of clicks per second achieved (only updates if the new value is higher).
     */
    public void setMaxSecondClicks(int maxSecondClicks) {
        if (maxSecondClicks > this.maxSecondClicks) {
            this.maxSecondClicks = maxSecondClicks;
            setInt(StatKey.MAX_SECOND_CLICKS, maxSecondClicks);
        }
    }

    /**
     * Increments the total number of clicks and saves to storage occasionally.
     */
    public void recordClick() {
        clicks++;

        // Persist only every tenth click
        if (clicks % 10 == 0) {
            setInt(StatKey.CLICKS, clicks);
        }
    }

    public void recordItemPurchase() {
        this.itemsAmount++;
        setInt(StatKey.ITEMS_AMOUNT, this.itemsAmount);
    }

    public void incrementPlayTime() {
        this.playTime++;
        setInt(StatKey.PLAY_TIME, this.playTime);
    }

    public void recordUpgradePurchase() {
        this.upgradesAmount++;
        setInt(StatKey.UPGRADES_AMOUNT, this.upgradesAmount);
    }

    /**
     * Clears all stored preferences of this file.
     */
    public void prepareForRestart() {
        super.clear();
    }

    /**
     * Counts every deposit into the balance: clicks, income ticks and rewards.
     */
    public synchronized void addMoney(BigDecimal amount) {
        totalMoney = totalMoney.add(amount);
        setString(StatKey.TOTAL_MONEY, totalMoney.toPlainString());
    }

    public BigDecimal getTotalMoney() {
        return totalMoney.setScale(0, BigDecimal.ROUND_FLOOR);
    }

    public int getLevelsCompleted() {
        return DataManager.getInstance().getGameProgress().getGameLevel();
    }

    /**
     * The click income multiplier (level upgrade 2 plus the environment bonus) as a gain in percent.
     */
    public int getAutoClickerIncrease() {
        return Math.round((LevelUpgradeManager.getInstance().getEffect(2) + EnvironmentUpgradeManager.getInstance().getCurrentBonus() - 1) * 100);
    }

    public long getClicks() {
        return this.clicks;
    }

    public int calculateHumanLevel() {
        // The level is half the owned count, rounded half up. Five owned gives 2.5, which becomes
        // 3. One owned gives 0.5, which becomes 1. Zero owned gives 0, which becomes 1.
        int level = Math.round(DataManager.getInstance().getGameProgress().getOwnedCount() / 2f);

        return (level == 0) ? 1 : level;
    }

    public int getHumanLevel() {
        return this.humanLevel;
    }

    public long getLaunches() {
        return this.launches;
    }

    public long getItemsAmount() {
        return itemsAmount;
    }

    public long getMaxCombo() {
        return maxCombo;
    }

    public int getMaxSecondClicks() {
        return maxSecondClicks;
    }

    public long getPlayTime() {
        return playTime;
    }

    /**
     * Gets the number of unlocked but not yet viewed achievements.
     */
    public int getUnviewedAchievementCount() {
        int count = 0;

        // The map is filled by initAchievements in the constructor and holds every Achievement, so
        // it is never null here.
        for (AchievementState state : achievementStates.values()) {
            if (state.unlocked && !state.viewed) {
                count++;
            }
        }

        return count;
    }

    public long getUpgradesAmount() {
        return upgradesAmount;
    }

    /**
     * Initializes achievement data from stored preferences.
     */
    public final void initAchievements() {
        // This rebuilds the map from storage. Each achievement uses two keys: its toString, and
        // its toString plus "_viewed".
        this.achievementStates = new HashMap<>();

        for (Achievement achievement : Achievement.values()) {
            boolean unlocked = getBoolean(achievement.toString());
            boolean viewed = getBoolean(achievement.toString() + "_viewed");

            achievementStates.put(achievement.toString(), new AchievementState(unlocked, viewed));
        }
    }

    /**
     * Returns 1 if the calculated level is above the stored one, else 0.
     */
    public int getLevelUpCount() {
        // This only compares the two levels. The stored level changes only when updateHumanLevel
        // runs.
        int newLevel = calculateHumanLevel();
        return newLevel > getHumanLevel() ? 1 : 0;
    }

    public void saveClicks() {
        // This commits synchronously. recordClick writes only every tenth click, so call this
        // before the process may stop.
        setIntSync(StatKey.CLICKS, clicks);
    }

    public void updateHumanLevel() {
        this.humanLevel = calculateHumanLevel();
        setInt(StatKey.HUMAN_LEVEL, this.humanLevel);
    }

    public void clearHumanLevel() {
        // This removes only the stored value and leaves humanLevel in memory unchanged. The next
        // construction reads 0 and starts again at 1.
        super.remove(StatKey.HUMAN_LEVEL);
    }

    public void markAchievementViewed(Achievement achievement) {
        this.achievementStates.get(achievement.toString()).viewed = true;
        // The key must match the "_viewed" key read in initAchievements.
        setBoolean(achievement + "_viewed", true);
    }

    public boolean isFlagSet(String flag) {
        return getBoolean(flag);
    }

    public void setFlag(String flag) {
        setBoolean(flag, true);
    }

    public void unlockAchievement(Achievement achievement) {
        this.achievementStates.get(achievement.toString()).unlocked = true;
        // setBoolean(Object) uses toString, so this writes the same key that initAchievements
        // reads.
        setBoolean(achievement, true);
    }

    public boolean isAchievementUnlocked(Achievement achievement) {
        // If the map is absent, it is rebuilt from storage before the lookup.
        if (this.achievementStates == null || this.achievementStates.get(achievement.toString()) == null) {
            initAchievements();
        }

        return this.achievementStates.get(achievement.toString()).unlocked;
    }

    public boolean isAchievementViewed(Achievement achievement) {
        return this.achievementStates.get(achievement.toString()).viewed;
    }

    /**
     * Internal class representing the state of an achievement.
     */
    public class AchievementState {
        public boolean unlocked;
        public boolean viewed;

        public AchievementState(boolean unlocked, boolean viewed) {
            this.unlocked = unlocked;
            this.viewed = viewed;
        }
    }

    /**
     * Enum for tracked gameplay statistics.
     */
    public enum StatKey {
        /**
         * These strings are the stored key names. Renaming one leaves existing saved values
         * unreachable.
         */
        CLICKS("clicks"),
        LAUNCHES("opens"),
        PLAY_TIME("playtime"),
        ITEMS_AMOUNT("itemsbought"),
        UPGRADES_AMOUNT("upgradesbought"),
        MAX_COMBO("maxcombo"),
        NOTIFICATION_CONTEST("notificationcontest"),
        NOTIFICATION_GYM("notificationgym1"),
        HUMAN_LEVEL("humanlvl"),
        MAX_SECOND_CLICKS("maxsecondclicks"),
        TOTAL_MONEY("totalmoney");

        public String value;

        StatKey(String value) {
            this.value = value;
        }

        /**
         * The Object overloads of EncryptedPreferences call toString, so the stored key is this
         * value, not the constant's name.
         */
        @Override
        public String toString() {
            return this.value;
        }
    }
}
