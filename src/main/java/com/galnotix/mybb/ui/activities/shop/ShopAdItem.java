/*
 * Marks the ad row in the equipment list, which has view type 1.
 */
package com.galnotix.mybb.ui.activities.shop;

public class ShopAdItem extends ShopItem {
    public ShopAdItem() {
        super(1);
    }
}
