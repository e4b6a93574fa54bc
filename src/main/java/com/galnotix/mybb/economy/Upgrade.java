/*
 * Lets a shop item be applied and reverted, with the applied flag making repeated calls do
 * nothing. Subclasses supply the effect through onApply and onRevert. MultiplierUpgrade ties the
 * effect to one generator's multiplier list, and UpgradeFactory builds one with a chosen
 * multiplier.
 */
package com.galnotix.mybb.economy;

import java.io.Serializable;

public abstract class Upgrade extends ShopItem implements Serializable {
    protected boolean applied = false;

    Upgrade(Wallet owner) {
        super(owner);
    }

    public void apply() {
        if (!applied) {
            // The flag is set before onApply and cleared after onRevert, so an apply or revert
            // called from inside a hook is ignored.
            applied = true;
            onApply();
        }
    }


    public void revert() {
        if (applied) {
            onRevert();
            applied = false;
        }
    }

    protected abstract void onApply();

    protected abstract void onRevert();


    /**
     * Applying adds the upgrade to its generator's multiplier list and reverting removes it, so
     * the multiplier affects getIncome only while applied.
     */
    public static class MultiplierUpgrade extends Upgrade {
        /**
         * Generator.applyUpgradeMultipliers skips the default of 1, so an upgrade built without
         * setMultiplier leaves income unchanged.
         */
        private double incomeMultiplier = 1;
        private final Generator generator;

        public MultiplierUpgrade(Generator owner) {
            // Registers under the same wallet as the generator it boosts.
            super(owner.getOwner());
            this.generator = owner;
        }

        public double getMultiplier() {
            return this.incomeMultiplier;
        }

        @Override
        protected void onRevert() {
            this.generator.removeUpgrade(this);
        }

        @Override
        protected void onApply() {
            this.generator.addUpgrade(this);
        }
    }

    public static class UpgradeFactory {
        public UpgradeFactory() {
        }

        public UpgradeBuilder forGenerator(Generator generator) {
            return new UpgradeBuilder(generator);
        }

        public static class UpgradeBuilder {
            private double multiplier = 1;
            private Generator generator;

            UpgradeBuilder(Generator generator) {
                this.generator = generator;
            }

            public UpgradeBuilder setMultiplier(double amount) {
                this.multiplier = amount;
                return this;
            }

            /**
             * The returned upgrade is not yet applied; callers must call apply before it affects
             * income.
             */
            public Upgrade build() {
                MultiplierUpgrade ret = new MultiplierUpgrade(this.generator);
                ret.incomeMultiplier = multiplier;
                return ret;
            }
        }
    }
}
