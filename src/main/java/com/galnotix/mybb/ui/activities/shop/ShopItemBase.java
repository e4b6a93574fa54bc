/*
 * Adds resource-id fields and getters to ShopItem and requires each subclass to re-read its state
 * on demand.
 */
package com.galnotix.mybb.ui.activities.shop;

import androidx.annotation.StringRes;

/**
 * Row of the upgrades tab: a ShopItem that also carries its name, icon and description resource
 * ids and can re-read its state.
 */
public abstract class ShopItemBase extends ShopItem {
    public int nameRes;
    public int iconRes;
    public int descriptionRes;

    public ShopItemBase(int viewType) {
        super(viewType);
    }

    @StringRes
    public int getName() {
        return nameRes;
    }

    public int getImageRes() {
        return iconRes;
    }

    public int getDescriptionRes() {
        return descriptionRes;
    }

    /**
     * The base never calls this; the fields start at 0, which names no resource, until a subclass
     * sets them.
     */
    public abstract void refresh();
}
