/*
 * Section heading row with view type 4, showing only the string resource passed in.
 */
package com.galnotix.mybb.ui.activities.shop;

import androidx.annotation.StringRes;

public class ShopTitleItem extends ShopItemBase
{
    public ShopTitleItem(@StringRes int nameRes)
    {
        super(4);
        this.nameRes = nameRes;
    }

    @Override
    public void refresh()
    {
        // Static item
    }
}
