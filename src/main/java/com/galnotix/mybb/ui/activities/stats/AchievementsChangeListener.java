/*
 * A single callback that StatsActivity implements to refresh its unviewed-achievements badge.
 */
package com.galnotix.mybb.ui.activities.stats;

public interface AchievementsChangeListener {
    void onAchievementsChanged();
}
