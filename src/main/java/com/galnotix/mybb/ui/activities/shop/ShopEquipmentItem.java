/*
 * Wraps one Generator as a shop row, resolving its name, description and icon resource ids and its
 * price text at construction and caching them with two flags. The upgraded flag and the icon are
 * fixed when the row is built, price text and affordability are refreshed through their own
 * methods, and level and availability are read live from the product on each call.
 */
package com.galnotix.mybb.ui.activities.shop;

import com.galnotix.mybb.Game;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.economy.Generator;
import com.galnotix.mybb.economy.NumberFormatter;
import com.galnotix.mybb.utils.AppInfo;

/**
 * Shop row for a Generator, view type 0. Name, description and icon are found by resource name, so
 * renaming a product needs matching string and drawable entries; a missing one resolves to id 0.
 */
public class ShopEquipmentItem extends ShopItem
{
    public Generator product;

    public int descriptionRes;
    public int iconRes;

    public boolean upgraded;
    public boolean affordable;

    public String priceText;
    public int nameRes;

    public ShopEquipmentItem(Generator product)
    {
        super(0);
        this.product = product;

        // Taken once: if the product becomes enabled later, this row keeps the plain icon until a
        // new row is built.
        this.upgraded = product.isEnabled();

        this.nameRes = Game.getInstance().getResources().getIdentifier(product.getName(), "string", AppInfo.packageName);
        this.descriptionRes = Game.getInstance().getResources().getIdentifier(product.getName() + "_description", "string", AppInfo.packageName);

        // Needs upgraded set above; an enabled product uses its "<name>_upgrade" drawable
        // instead of the plain one.
        String iconName = isUpgraded() ? product.getName() + "_upgrade" : product.getName();
        this.iconRes = Game.getInstance().getResources().getIdentifier(iconName, "drawable", AppInfo.packageName);

        loadPriceText();
        refreshAffordable();
    }

    public int getDescriptionRes()
    {
        return descriptionRes;
    }

    public int getIconRes()
    {
        return iconRes;
    }

    public Generator getProduct()
    {
        return product;
    }

    /**
     * Read live from the product, unlike the cached fields.
     */
    public long getLevel()
    {
        return product.getLevel();
    }

    public int getNameRes()
    {
        return nameRes;
    }

    public String getPriceText()
    {
        return priceText;
    }

    public boolean isAffordable()
    {
        return affordable;
    }

    /**
     * True only for a mastered product, asked of the product on each call.
     */
    public boolean isAvailable()
    {
        return product.isMastered();
    }

    public boolean isUpgraded()
    {
        return upgraded;
    }

    /**
     * Reads affordability once; call again after the balance changes, as affordable is not updated on
     * its own.
     */
    public void refreshAffordable()
    {
        affordable = EconomyManager.getInstance().canAffordCost(getProduct());
    }

    public void loadPriceText()
    {
        NumberFormatter.FormatterBuilder formatter = new NumberFormatter.ProductFormatter(product);
        formatter.withCommas();
        formatter.withAbbreviation();
        formatter.withDecimals(2);

        // Cached: after a purchase changes the product, loadPriceText must run again before the
        // row shows the new price.
        this.priceText = formatter.build().toString();
    }
}
