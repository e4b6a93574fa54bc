/*
 * Declares a single no-argument callback for signalling that an action happened.
 */
package com.galnotix.mybb.ui.activities.game;

public interface ActionCallback {
    void onAction();
}
