package com.galnotix.mybb.economy;

import java.io.Serializable;
import java.math.BigDecimal;

public abstract class ShopItem implements Serializable {

    public final Wallet owner;

    public BigDecimal value;
    public BigDecimal baseCost;
    public BigDecimal costGrowth;
    public BigDecimal multiplier;
    public BigDecimal upgradeEffect;
    public BigDecimal upgradePrice;
    public boolean enabled;
    public String name;
    public long level;
    public long maxLevel;

    public ShopItem(Wallet owner, String name) {
        this.baseCost = BigDecimal.ONE;
        this.upgradePrice = BigDecimal.ONE;
        this.upgradeEffect = BigDecimal.ONE;
        this.multiplier = BigDecimal.ONE;
        this.name = "Nameless Item";
        this.level = 0;
        this.maxLevel = Long.MAX_VALUE;
        this.owner = owner;

        // A null or empty name throws. Both constructors leave costGrowth and value null until a
        // subclass sets them.
        setName(name);
    }

    public ShopItem(Wallet owner) {
        this.baseCost = BigDecimal.ONE;
        this.upgradePrice = BigDecimal.ONE;
        this.upgradeEffect = BigDecimal.ONE;
        this.multiplier = BigDecimal.ONE;
        this.name = "Nameless Item";
        this.level = 0;
        this.maxLevel = Long.MAX_VALUE;
        this.owner = owner;
    }

    public PurchaseResult purchase(Currency currency) {
        if (currency == null) {
            throw new IllegalArgumentException("Currency cannot be null");
        }

        if (level >= maxLevel) {
            return PurchaseResult.MAX_LEVEL_REACHED;
        }

        BigDecimal cost = getCurrentPrice();

        // A balance exactly equal to the cost is accepted.
        if (currency.getBalance().subtract(cost).signum() < 0) {
            return PurchaseResult.INSUFFICIENT_FUNDS;
        }

        // The charge uses the price from before the level increases.
        currency.withdraw(cost);
        incrementLevel();

        return PurchaseResult.OK;
    }

    public void setName(String name) {
        if (name == null || name.isEmpty()) {
            throw new RuntimeException("Item name cannot be null or empty");
        }

        this.name = name;
    }

    public BigDecimal getValue() {
        return value;
    }

    public long getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    /**
     * Sets the level; negative values become 0 and values above the maximum are clamped to it.
     */
    public void setLevel(long level) {
        // Negative input becomes 0, and input above maxLevel is clamped to maxLevel.
        long validLevel = 0;
        if (level >= 0) {
            validLevel = Math.min(level, maxLevel);
        }

        this.level = validLevel;
    }

    public BigDecimal getCurrentPrice() {
        // The price is floor(baseCost × costGrowth^level). For example, base 10, growth 1.15 and
        // level 2 give 13.225, which becomes 13. pow accepts 0 to 999999999 only.
        return baseCost.multiply(costGrowth.pow((int) level)).setScale(0, BigDecimal.ROUND_FLOOR);
    }

    public BigDecimal getUpgradeEffect() {
        return this.upgradeEffect;
    }

    public BigDecimal getUpgradePrice() {
        return this.upgradePrice;
    }

    public Wallet getOwner() {
        return owner;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void incrementLevel() {
        if (level < maxLevel) {
            level++;
        }
    }

    public boolean isMastered() {
        // The threshold of 10 does not depend on maxLevel.
        return level >= 10;
    }

    public void setMultiplier(BigDecimal multi) {
        // This removes the old multiplier and then applies the new one. For example, 12.0 with a
        // multiplier going from 2 to 3 becomes 6.0 and then 18.0. The old multiplier must not be
        // zero. The quotient keeps ten decimals, so only the result is rounded to one.
        value = value.divide(this.multiplier, 10, BigDecimal.ROUND_HALF_UP);
        value = value.multiply(multi);
        value = value.setScale(1, BigDecimal.ROUND_HALF_UP);
        this.multiplier = multi;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            // upgradeEffect is added every time this is called with true, even if the item is
            // already enabled.
            value = value.add(this.upgradeEffect);
        }
    }
}
