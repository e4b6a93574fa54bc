/*
 * A single callback asking a listener to refresh its shop state.
 */
package com.galnotix.mybb.ui.activities.shop;

public interface ShopRefreshListener
{
    void onRefresh();
}
