package com.galnotix.mybb.ui.activities.game;

/**
 * Callback that reports completion and an on/off toggle state.
 */
public interface GameCallback {
    void onDone();

    void onToggled(boolean status);
}
