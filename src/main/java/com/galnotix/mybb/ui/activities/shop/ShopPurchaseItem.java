/*
 * Builds a shop row for one Generator's product upgrade. At construction it resolves the name and
 * icon resources and formats the price and income text once. Purchase state is read from saved
 * progress at construction and afterwards changes only through setPurchased. refresh recomputes
 * only affordability, through the economy manager. Availability is never cached: each call asks
 * the product whether it is mastered.
 */
package com.galnotix.mybb.ui.activities.shop;

import android.app.Application;

import com.galnotix.mybb.Game;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.economy.Generator;
import com.galnotix.mybb.economy.NumberFormatter;
import com.galnotix.mybb.utils.AppInfo;

import java.math.BigDecimal;

/**
 * Row offering a product upgrade, view type 0 like ShopEquipmentItem. Name and icon both use the
 * "<name>_upgrade" resource name.
 */
public class ShopPurchaseItem extends ShopItemBase
{
    /**
     * Cut-off for the upgrade effect display. An effect strictly above it gets commas and two
     * decimals, and an effect of exactly 1000 or less is printed plain. Items read it only while
     * being built.
     */
    public static BigDecimal INCOME_LIMIT = new BigDecimal(1000);

    public Generator product;
    public boolean affordable;
    public boolean purchased;

    public String priceText;
    public String incomeText;

    public ShopPurchaseItem(Generator product)
    {
        super(0);

        Application application = Game.getInstance();

        this.product = product;
        this.nameRes = application.getResources().getIdentifier(this.product.getName() + "_upgrade", "string", AppInfo.packageName);
        this.iconRes = application.getResources().getIdentifier(this.product.getName() + "_upgrade", "drawable", AppInfo.packageName);
        this.purchased = DataManager.getInstance().getGameProgress().isUpgraded(product);

        // priceText shows the upgrade price, abbreviated with two decimals.
        NumberFormatter.FormatterBuilder formatter = new NumberFormatter.BigDecimalFormatter(this.product.getUpgradePrice());
        formatter.withCommas();
        formatter.withAbbreviation();
        formatter.withDecimals(2);

        priceText = formatter.build().toString();

        BigDecimal income = product.getUpgradeEffect();

        // Values above the limit are formatted, smaller ones are shown as they are
        if (income.compareTo(INCOME_LIMIT) > 0)
        {
            // Unlike priceText, no abbreviation is requested here, so an effect such as 1500
            // passes the check above and is shown in full with grouping rather than shortened.
            NumberFormatter.FormatterBuilder fullFormatter = new NumberFormatter.BigDecimalFormatter(income);
            fullFormatter.withCommas();
            fullFormatter.withDecimals(2);

            incomeText = fullFormatter.build().toString();
        } else
        {
            // toPlainString never uses exponent notation, so an effect stored as 1E+2 shows as
            // "100".
            incomeText = income.toPlainString();
        }

        // Sets affordable at once, so a new row is consistent before the list's first refresh.
        refresh();
    }

    /**
     * Replaces the value read from saved progress at construction; this class does not write it
     * back.
     */
    public void setPurchased(boolean purchased)
    {
        this.purchased = purchased;
    }

    @Override
    public void refresh()
    {
        this.affordable = EconomyManager.getInstance().canAfford(product);
    }

    public boolean isAffordable()
    {
        return affordable;
    }

    public boolean isAvailable()
    {
        return product.isMastered();
    }

    public Generator getProduct()
    {
        return product;
    }

    public String getPriceText()
    {
        return priceText;
    }

    public String getIncomeText()
    {
        return incomeText;
    }

    public boolean isPurchased()
    {
        return purchased;
    }
}
