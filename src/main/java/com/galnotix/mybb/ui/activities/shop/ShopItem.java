/*
 * Base row of the equipment list, holding the adapter view type fixed at construction.
 */
package com.galnotix.mybb.ui.activities.shop;

public class ShopItem {
    public int viewType;

    public ShopItem(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return this.viewType;
    }
}
