/*
 * Lets the equipment list ask its host to start a new level and read the list's last visible
 * position.
 */
package com.galnotix.mybb.ui.activities.shop;

public interface ShopListCallback {
    void onNewLevelRequested();
    int getLastVisiblePosition();
}
