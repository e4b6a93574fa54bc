/*
 * Presents a leveled upgrade as a shop row. The constructor resolves name and description from
 * "upgrade_<name>" resources, then builds the price text and icon for the current level and caches
 * affordability. The level and both bonus texts are read live from the tier. priceText, iconRes
 * and affordable keep whatever was computed at their last update.
 */
package com.galnotix.mybb.ui.activities.shop;

import com.galnotix.mybb.Game;
import com.galnotix.mybb.economy.NumberFormatter;
import com.galnotix.mybb.utils.AppInfo;
import com.galnotix.mybb.utils.upgrades.LevelUpgrade;

/**
 * Row for a LevelUpgrade, view type 1. Price text and icon depend on the current level, so call
 * updatePriceText and updateIcon again after it changes.
 */
public class UpgradeLevelItem extends ShopItemBase
{
    public LevelUpgrade upgradeTier;
    public String priceText;
    public boolean affordable;

    public UpgradeLevelItem(LevelUpgrade upgradeTier)
    {
        super(1);

        this.upgradeTier = upgradeTier;
        this.nameRes = Game.getInstance().getResources().getIdentifier("upgrade_" + upgradeTier.name, "string", AppInfo.packageName);
        this.descriptionRes = Game.getInstance().getResources().getIdentifier("upgrade_" + upgradeTier.name + "_description", "string", AppInfo.packageName);

        // Order matters only in that all three run after upgradeTier is set, since each reads it.
        updatePriceText();
        updateIcon();
        refresh();
    }

    @Override
    public void refresh()
    {
        affordable = upgradeTier.isAffordable();
    }

    public boolean isAffordable()
    {
        return affordable;
    }

    public boolean isUpgradable()
    {
        return upgradeTier.hasNextLevel();
    }

    public final int getIconStage()
    {
        // Divides the level by the step count as a float, rounds to the nearest whole number, and
        // lifts 0 to 1. With 5 steps: level 7 gives 1.4, so stage 1; level 8 gives 1.6, so stage
        // 2; level 2 gives 0.4, which rounds to 0 and becomes 1.
        int stage = Math.round((float) getLevel() / upgradeTier.getSteps());
        return stage == 0 ? 1 : stage;
    }

    public int getLevel()
    {
        return upgradeTier.level;
    }

    /**
     * Multiplier to whole percent, truncated: 1.25 gives "25". getPreviousBonusText does the same
     * with getPreviousEffect.
     */
    public String getBonusText()
    {
        return String.valueOf((int) (upgradeTier.getCurrentEffect() * 100 - 100));
    }

    public String getPriceText()
    {
        return priceText;
    }

    public LevelUpgrade getTier()
    {
        return upgradeTier;
    }

    public String getPreviousBonusText()
    {
        return String.valueOf((int) (upgradeTier.getPreviousEffect() * 100 -100));
    }

    public void updateIcon()
    {
        // Picks one drawable per stage. For example, stage 2 gives "upgrade_<name>_2".
        String name = "upgrade_" + upgradeTier.name + "_" + getIconStage();
        this.iconRes = Game.getInstance().getResources().getIdentifier(name, "drawable", AppInfo.packageName);
    }

    public void updatePriceText()
    {
        // Uses the price at the tier's current level, so the text is out of date until this runs
        // again after a level change.
        NumberFormatter.FormatterBuilder formatter = new NumberFormatter.BigDecimalFormatter(upgradeTier.getCurrentPrice());
        formatter.withCommas();
        formatter.withAbbreviation();
        formatter.withDecimals(2);

        this.priceText = formatter.build().toString();
    }
}
