package com.galnotix.mybb.ui.common.donate;

import org.solovyev.android.checkout.Sku;

/**
 * Product row model. Price text, name, price and currency are copied from the product once;
 * purchased and enabled are set afterwards.
 */
public abstract class DonateItem {
    public final float price;
    public final String itemName;
    public final String currency;
    public final String priceText;
    public boolean purchased;
    public boolean enabled;

    public DonateItem(Sku product) {
        priceText = product.price;
        // Used both as the resource name for lookups and as the product id for purchases.
        itemName = product.id.code;
        // Divided by one million as a float: 990000 gives 0.99.
        price = product.detailedPrice.amount / 1000000f;
        currency = product.detailedPrice.currency;
    }

    public abstract void execute();

    /**
     * setPurchased
     *
     * @param purchased if already purchased
     */

    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }

    public float getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getResourceName() {
        return itemName;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * isPurchased
     *
     * @return whether the item has been purchased once
     */

    public boolean isPurchased() {
        return purchased;
    }

    public DonateItem markEnabled() {
        enabled = true;
        return this;
    }

    /**
     * getPriceText
     *
     * @return the product's price as the store shows it
     */

    public String getPriceText() {
        return priceText;
    }
}
