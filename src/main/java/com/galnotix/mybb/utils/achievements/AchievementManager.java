/*
 * Checks player stats from DataManager against achievement thresholds and unlocks each tier that
 * has been reached. Each category check reads one stat and rebuilds its tier names from the group
 * prefix plus a level number. It passes those names to checkAndUnlock. An unlock stores the
 * achievement, shows an AchievementFragment over the top activity, then notifies the one
 * registered listener. A single shared instance comes from getInstance.
 */
package com.galnotix.mybb.utils.achievements;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.ui.common.AchievementFragment;
import com.galnotix.mybb.utils.ActivityTracker;

public class AchievementManager {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile AchievementManager instance;

    /**
     * Holds only one listener; setListener replaces any earlier one and clearListener removes it.
     */
    public AchievementListener listener;

    public static AchievementManager getInstance() {
        if (instance == null) {
            synchronized (AchievementManager.class) {
                if (instance == null) {
                    instance = new AchievementManager();
                }
            }
        }

        return instance;
    }

    public void setListener(AchievementListener listener) {
        this.listener = listener;
    }

    /**
     * Clicks that are not a multiple of ten return at once, so 1230 is checked and 1231 is not.
     */
    public void checkClickAchievements() {
        long clicks = DataManager.getInstance().getStats().getClicks();
        // Only check on every tenth click.
        if (clicks % 10 != 0) {
            return;
        }

        String group = Achievement.CLICK_1.getGroup();
        // Level numbers 1 to 6 must match the CLICK constants, since fromString throws for a name
        // such as click_7.
        for (int i = 1; i <= 6; i++) {
            checkAndUnlock(Achievement.fromString(group + "_" + i), clicks);
        }
    }

    /**
     * Runs on every call; a max combo of 60 unlocks COMBO_1 (25) and COMBO_2 (50) if they are
     * still locked.
     */
    public void checkComboAchievements() {
        long combo = DataManager.getInstance().getStats().getMaxCombo();
        String group = Achievement.COMBO_1.getGroup();
        for (int i = 1; i <= 4; i++) {
            checkAndUnlock(Achievement.fromString(group + "_" + i), combo);
        }
    }

    public void checkItemAchievements() {
        long items = DataManager.getInstance().getStats().getItemsAmount();
        String group = Achievement.ITEM_1.getGroup();
        for (int i = 1; i <= 4; i++) {
            checkAndUnlock(Achievement.fromString(group + "_" + i), items);
        }
    }

    public void checkTimeAchievements() {
        long time = DataManager.getInstance().getStats().getPlayTime();
        String group = Achievement.TIME_1.getGroup();
        for (int i = 1; i <= 3; i++) {
            checkAndUnlock(Achievement.fromString(group + "_" + i), time);
        }
    }

    public void checkUpgradeAchievements() {
        long upgrades = DataManager.getInstance().getStats().getUpgradesAmount();
        String group = Achievement.UPGRADE_1.getGroup();
        for (int i = 1; i <= 4; i++) {
            checkAndUnlock(Achievement.fromString(group + "_" + i), upgrades);
        }
    }

    public void clearListener() {
        listener = null;
    }

    /**
     * Unlocks and shows the notification without first asking whether FINISH_1 is already
     * unlocked.
     */
    public void checkFinish() {
        unlock(Achievement.FINISH_1);
    }

    /**
     * Skips achievements already unlocked, so a tier fires its notification and listener only once
     * through this path.
     */
    public final void checkAndUnlock(Achievement achievement, long progress) {
        if (!achievement.isUnlocked() && progress >= achievement.getThreshold()) {
            unlock(achievement);
        }
    }

    /**
     * Stores the unlock first, then shows it, then calls the listener; isUnlocked already reads
     * true by the time the listener runs.
     */
    public final void unlock(Achievement achievement) {
        achievement.unlock();
        showNotification(achievement);
        if (listener != null) {
            listener.onUnlocked();
        }
    }

    /**
     * Shows nothing unless the top activity is a FragmentActivity that is not finishing. The
     * fragment is added without a container, and commitAllowingStateLoss lets the add go through
     * even after the activity has saved its state.
     */
    public final void showNotification(Achievement achievement) {
        Activity activity = ActivityTracker.getInstance().getTopActivity();
        if (activity != null && activity instanceof FragmentActivity && !activity.isFinishing()) {
            AchievementFragment fragment = new AchievementFragment();
            fragment.setAchievement(achievement);
            ((FragmentActivity) activity)
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .disallowAddToBackStack()
                    .add(fragment, "ANotification")
                    .commitAllowingStateLoss();
        }
    }
}
