package com.galnotix.mybb.ui.activities.shop;

/**
 * Footer row with view type 3, the same as ShopNewLevelItem; it holds no state to refresh.
 */
public class ShopFooterItem extends ShopItemBase
{
    public ShopFooterItem()
    {
        super(3);
    }

    @Override
    public void refresh()
    {
        return;
    }
}
