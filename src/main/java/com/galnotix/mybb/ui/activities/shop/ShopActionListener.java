package com.galnotix.mybb.ui.activities.shop;

/**
 * Receives the answer to a shop prompt: accepted or dismissed.
 */
public interface ShopActionListener
{
    void onConfirm();

    void onDismiss();
}
