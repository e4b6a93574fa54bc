/*
 * Callback for a single acceptance event; any state it needs, the implementer reads itself.
 */
package com.galnotix.mybb.ui.activities.game;

/**
 * Single-method callback. onAccepted takes no arguments and returns nothing.
 */
public interface ContestBlockListener {
    void onAccepted();
}
