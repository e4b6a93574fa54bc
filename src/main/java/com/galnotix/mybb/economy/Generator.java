/*
 * Models one income source bought in levels. Income is value × level times each applied upgrade
 * multiplier. On every Wallet.advance the generator accumulates seconds and deposits that income
 * into its currency whenever a cycle completes. Instances come only from Builder, because the
 * constructor is private. Builder copies settings and defaults and registers the generator with
 * its wallet, so the wallet drives it. MultiplierUpgrade adds itself to and removes itself from
 * the upgrades list, which getIncome reads on every call.
 */
package com.galnotix.mybb.economy;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Random;

public class Generator extends ShopItem implements Serializable {


    private Callback callback = null;
    private Random random;

    /**
     * getUpgrades returns this live list, so a caller that reverts upgrades while iterating must
     * loop over a copy, as deactivateUpgrades does.
     */
    private ArrayList<Upgrade.MultiplierUpgrade> upgrades = new ArrayList<>();

    public ArrayList<Upgrade.MultiplierUpgrade> getUpgrades(){
        return upgrades;
    }

    private double baseValue = 1;
    private double growthRate;
    private double bonus;
    private boolean active;
    private boolean autoBuy;
    private double priceFactor;

    private Currency currency;

    // The current progress within the current cycle, in seconds.
    private double progress = 0;

    // The length of the current cycle.
    private double cycleLength;


    private Generator(Wallet owner, String name) {
        super(owner, name);
    }

    public interface Callback {
        void onProduced();
    }

    /**
     * Caps at maxLevel, then recomputes the cycle length so the timing follows the new level.
     */
    @Override
    public void incrementLevel() {
        if (level < maxLevel) {
            level++;
        }
        cycleLength = computeCycleLength();
    }

    /**
     * Worked: with baseValue 10 and growthRate 2, level 3 gives 10 / 2² = 2.5 seconds, and level 0
     * gives 0. Builder has no setter for either value, so a built generator's cycle is 1 second at
     * every level.
     */
    private double computeCycleLength() {
        if (getLevel() == 0)
            return 0;
        return baseValue / Math.pow(growthRate, getLevel() - 1);
    }


    /**
     * Worked: value 2.5 at level 4 is 10. One applied upgrade of multiplier 2 makes 20, and
     * setScale(1) gives 20.0. Level 0 earns nothing whatever its upgrades.
     */
    public BigDecimal getIncome() {
        if (level == 0)
            return BigDecimal.ZERO;
        BigDecimal retValue = value.multiply(new BigDecimal(level));
        retValue = applyUpgradeMultipliers(retValue);
        retValue = retValue.setScale(1, BigDecimal.ROUND_HALF_UP);
        return retValue;
    }

    /**
     * Null and entries already present by equals are ignored, so an applied upgrade counts once.
     */
    public void addUpgrade(Upgrade.MultiplierUpgrade upgrade) {
        if (upgrade != null && !upgrades.contains(upgrade)) {
            upgrades.add(upgrade);
        }
    }

    protected void removeUpgrade(Upgrade.MultiplierUpgrade upgrade) {
        if (upgrade != null) {
            upgrades.remove(upgrade);
        }
    }


    private BigDecimal applyUpgradeMultipliers(BigDecimal value) {
        if (upgrades.size() == 0)
            return value;
        for (Upgrade.MultiplierUpgrade upgrade : upgrades) {
            double multiplier = upgrade.getMultiplier();
            // Skips a multiplier of exactly 1 as a no-op. new BigDecimal(double) keeps the
            // double's full binary expansion, so the result can carry many digits until getIncome
            // rounds it.
            if (multiplier != 1)
                value = value.multiply(new BigDecimal(multiplier));
        }
        return value;
    }

    protected void advance(double seconds) {
        // Do nothing if we're not active, or if we haven't bought our first yet.
        if (!active || getLevel() == 0) return;

        // Increase progress
        progress += seconds;
        // At most one production per call; the remainder is kept. With cycleLength 1, progress 0.7
        // plus 0.5 produces once and leaves 0.2. A 2.5 second step also produces once and leaves
        // 1.5 for the next call.
        if (progress >= cycleLength) {
            progress -= cycleLength;
            produce();
        }

    }

    /**
     * Deposits getIncome as it is at the moment of production, so upgrades applied during the
     * cycle count in full.
     */
    protected void produce() {
        currency.deposit(getIncome());
        if (callback != null) callback.onProduced();
    }


    /**
     * Fields with no setter keep the constructor defaults, so every built generator has maxLevel
     * Long.MAX_VALUE, baseValue 1, growthRate 1, active true and no callback.
     */
    public static class Builder {
        private final Wallet wallet;
        private String name;
        private Currency currency;
        private BigDecimal income;
        private BigDecimal price;
        private int level;
        private long maxLevel;
        private BigDecimal upgradePrice;
        private BigDecimal upgradeEffect;
        private BigDecimal priceMultiplier;
        private Callback callback;
        private BigDecimal startCost;
        private BigDecimal startRate;
        private double priceFactor;
        private boolean autoBuy;
        private double bonus;
        private double growthRate;
        private double baseValue;
        private boolean active;
        private boolean enabled;

        public Builder(Wallet wallet) {
            this.wallet = wallet;
            callback = null;
            name = "Nameless generator";
            currency = null;
            income = BigDecimal.ONE;
            maxLevel = Long.MAX_VALUE;
            price = BigDecimal.ONE;
            priceMultiplier = new BigDecimal(1.3);
            startCost = BigDecimal.ONE;
            startRate = BigDecimal.ONE;
            priceFactor = 1;
            autoBuy = false;
            bonus = 0;
            baseValue = 1;
            active = true;
            growthRate = 1;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setPrice(BigDecimal price) {
            this.price = price;
            return this;
        }

        public Builder setUpgradeEffect(BigDecimal effect) {
            this.upgradeEffect = effect;
            return this;
        }

        public Builder setUpgradePrice(BigDecimal price) {
            this.upgradePrice = price;
            return this;
        }

        /**
         * Only setIncome and setCurrency reject null. upgradePrice and upgradeEffect stay null
         * unless set.
         */
        public Builder setIncome(BigDecimal income) {
            if (income == null)
                throw new IllegalArgumentException("Base amount cannot be null");

            this.income = income;
            return this;
        }

        public Builder setCurrency(Currency currency) throws IllegalArgumentException {
            if (currency == null)
                throw new IllegalArgumentException("Currency cannot be null");
            this.currency = currency;
            return this;
        }

        public Builder setPriceMultiplier(double amount) {
            // The BigDecimal is built from the double itself, so 1.3 is stored as its binary
            // approximation rather than exactly 1.3.
            this.priceMultiplier = new BigDecimal(amount);
            return this;
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /**
         * Not every field keeps its name: income becomes value, which getIncome uses, price
         * becomes baseCost and priceMultiplier becomes costGrowth.
         */
        public Generator build() {
            Generator ret = new Generator(this.wallet, this.name);
            ret.callback = this.callback;
            ret.currency = this.currency;
            ret.value = this.income;
            ret.maxLevel = this.maxLevel;
            ret.baseCost = this.price;
            ret.upgradePrice = this.upgradePrice;
            ret.upgradeEffect = this.upgradeEffect;
            ret.costGrowth = this.priceMultiplier;
            ret.priceFactor = this.priceFactor;
            ret.autoBuy = this.autoBuy;
            ret.random = new Random();
            ret.random.setSeed(ret.hashCode());
            ret.bonus = this.bonus;
            ret.growthRate = this.growthRate;
            ret.baseValue = this.baseValue;
            ret.active = this.active;

            // setEnabled and setLevel run after all fields are copied. Every build creates and
            // registers a new Generator, so reusing a builder adds another generator to the
            // wallet.
            ret.setEnabled(this.enabled);
            ret.setLevel(level);

            this.wallet.addGenerator(ret);
            return ret;
        }

    }


}
