/*
 * Wraps an Achievement for the stats screen. It resolves the achievement's drawable once at
 * construction and forwards level, group and unlock state to the achievement. Viewed state is not
 * cached: isViewed and markViewedIfUnlocked read and write the shared stats in DataManager on
 * every call.
 */
package com.galnotix.mybb.ui.activities.stats;

import com.galnotix.mybb.Game;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.utils.AppInfo;
import com.galnotix.mybb.utils.achievements.Achievement;

public class AchievementItem {
    public Achievement achievement;

    public int imageResId;

    public AchievementItem(Achievement achievement) {
        this.achievement = achievement;
        // The name is "achievement_" plus the achievement's toString, used without lowercasing;
        // getIdentifier yields 0 when no drawable of that name exists.
        this.imageResId = Game.getInstance().getResources().getIdentifier("achievement_" + achievement.toString(), "drawable", AppInfo.packageName);
    }

    public Achievement getAchievement() {
        return achievement;
    }

    /**
     * The group is the key that AchievementViewHolder uses to look up the per-group title array.
     */
    public String getKey() {
        return achievement.getGroup();
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getLevel() {
        return achievement.getLevel();
    }

    public boolean isUnlocked() {
        return achievement.isUnlocked();
    }

    public boolean isViewed() {
        return DataManager.getInstance().getStats().isAchievementViewed(this.achievement);
    }

    /**
     * Marks it viewed at most once: skipped while locked or when already viewed.
     */
    public void markViewedIfUnlocked() {
        if (achievement.isUnlocked() && !isViewed()) {
            DataManager.getInstance().getStats().markAchievementViewed(achievement);
        }
    }
}
