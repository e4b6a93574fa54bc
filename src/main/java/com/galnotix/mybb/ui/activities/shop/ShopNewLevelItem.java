/*
 * A row with no data; the list tells it apart only by its view type.
 */
package com.galnotix.mybb.ui.activities.shop;

/**
 * New-level prompt row, the last row of the equipment list; it shares view type 3 with
 * ShopFooterItem.
 */
public class ShopNewLevelItem extends ShopItem
{
    public ShopNewLevelItem()
    {
        super(3);
    }
}
