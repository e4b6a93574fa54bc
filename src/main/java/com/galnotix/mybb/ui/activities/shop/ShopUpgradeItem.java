/*
 * Wraps an EnvironmentUpgrade as a shop row of view type 2. Its name, description and icon come
 * from resource names built on the upgrade's name, and its price is formatted once. Only
 * affordability is cached, by refresh. The current, unlocked and available states are read live
 * from the upgrade on each call, and select passes the choice to the upgrade itself.
 */
package com.galnotix.mybb.ui.activities.shop;

import com.galnotix.mybb.Game;
import com.galnotix.mybb.economy.NumberFormatter;
import com.galnotix.mybb.utils.AppInfo;
import com.galnotix.mybb.utils.upgrades.EnvironmentUpgrade;

public class ShopUpgradeItem extends ShopItemBase
{
    public EnvironmentUpgrade upgrade;
    public boolean affordable;
    public String priceText;

    public ShopUpgradeItem(EnvironmentUpgrade upgrade)
    {
        super(2);
        this.upgrade = upgrade;

        // Name and description use "<name>_name" and "<name>_description", and the icon uses
        // "upgrade_<name>". getIdentifier returns 0 when no resource has that name.
        this.nameRes = Game.getInstance().getResources().getIdentifier(upgrade.name + "_name", "string", AppInfo.packageName);
        this.iconRes = Game.getInstance().getResources().getIdentifier("upgrade_" + upgrade.name, "drawable", AppInfo.packageName);
        this.descriptionRes = Game.getInstance().getResources().getIdentifier(upgrade.name + "_description", "string", AppInfo.packageName);

        // The price never changes for an environment upgrade, so this text is built only here,
        // unlike UpgradeLevelItem, which rebuilds its price per level.
        NumberFormatter.FormatterBuilder formatter = new NumberFormatter.BigDecimalFormatter(upgrade.price);
        formatter.withCommas();
        formatter.withAbbreviation();
        formatter.withDecimals(2);

        this.priceText = formatter.build().toString();

        refresh();
    }

    /**
     * Only affordable is recomputed; name, icon and price text stay as built.
     */
    @Override
    public void refresh()
    {
        affordable = upgrade.isAffordable();
    }

    public boolean isAffordable()
    {
        return affordable;
    }

    public int getBonusPercent()
    {
        // Turns the effect multiplier into a whole-percent bonus, truncated toward zero: an effect
        // of 1.5 gives 150 - 100 = 50.
        return (int) (upgrade.getEffect() * 100 - 100);
    }

    public String getKey()
    {
        return upgrade.name;
    }

    public String getPriceText()
    {
        return priceText;
    }

    public int getItemsToUnlock()
    {
        return upgrade.itemsToUnlock;
    }

    public EnvironmentUpgrade getUpgrade()
    {
        return upgrade;
    }

    public boolean isCurrent()
    {
        return upgrade.isCurrent();
    }

    public boolean isUnlocked()
    {
        return upgrade.unlocked;
    }

    public boolean isAvailable()
    {
        // Reports whether the upgrade can be unlocked now, which is separate from isUnlocked, the
        // stored unlocked flag.
        return upgrade.isUnlockable();
    }

    public void select()
    {
        upgrade.select();
    }
}
