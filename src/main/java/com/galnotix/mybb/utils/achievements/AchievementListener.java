/*
 * Callback that AchievementManager calls after every unlock it performs.
 */
package com.galnotix.mybb.utils.achievements;

public interface AchievementListener {
    void onUnlocked();
}
