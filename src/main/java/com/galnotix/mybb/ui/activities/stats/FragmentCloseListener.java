/*
 * A single callback that StatsActivity runs on back press and when the achievements panel closes.
 */
package com.galnotix.mybb.ui.activities.stats;

public interface FragmentCloseListener {
    void onClosed();
}
