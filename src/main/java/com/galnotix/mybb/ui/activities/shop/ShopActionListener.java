package com.galnotix.mybb.ui.activities.shop;

/**
 * Calls from the upgrades list to the shop: income changed after a purchase, and the selected
 * environment changed.
 */
public interface ShopActionListener
{
    void onIncomeChanged();

    void onEnvironmentChanged();
}
