/*
 * One call per choice, with no return value, so the menu cannot learn what the implementer did.
 */
package com.galnotix.mybb.ui.activities.game;

/**
 * Receives the choice made in MenuFragment: info, or settings opened on the language page or not.
 */
public interface MenuListener {
    void onInfoSelected();

    void onSettingsSelected(boolean openLang);
}
