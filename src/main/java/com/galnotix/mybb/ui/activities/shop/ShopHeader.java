package com.galnotix.mybb.ui.activities.shop;

/**
 * Header row; it shares view type 3 with ShopFooterItem.
 */
public class ShopHeader extends ShopItem
{
    public ShopHeader()
    {
        super(3);
    }
}
