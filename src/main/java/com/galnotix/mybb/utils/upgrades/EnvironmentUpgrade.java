/*
 * Holds one environment's price, effect and unlock threshold, and ties it to the saved game
 * progress through its zero-based index. The setters return the same object so values can be
 * chained after construction. isCurrent and select read and write the active environment,
 * isUnlockable compares the owned count with the threshold, and affordability is left to the
 * economy manager.
 */
package com.galnotix.mybb.utils.upgrades;

import java.math.BigDecimal;

import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.economy.EconomyManager;

public class EnvironmentUpgrade {

    public String name;
    public float effect;
    public BigDecimal price;
    public int index;
    public int itemsToUnlock;
    public boolean unlocked;

    public EnvironmentUpgrade(String name) {
        this.name = name;
        // The name must hold an integer after its first underscore: "environment_3" gives index 2,
        // and a name without one makes this line throw.
        this.index = Integer.parseInt(name.split("_")[1]) - 1;
    }

    public EnvironmentUpgrade setPrice(BigDecimal price) {
        this.price = price;
        return this;
    }

    public float getEffect() {
        return effect;
    }

    public BigDecimal getPrice() {
        return price;
    }

    /**
     * The index is compared against the stored zero-based environment, the same value select()
     * writes.
     */
    public boolean isCurrent() {
        return (DataManager.getInstance().getGameProgress().getActiveEnvironment() == index);
    }

    public boolean isUnlockable() {
        // True once the owned count is at least itemsToUnlock; for example, 10 owned against 10
        // required is enough.
        return (DataManager.getInstance().getGameProgress().getOwnedCount() >= itemsToUnlock);
    }

    public boolean isAffordable() {
        return EconomyManager.getInstance().canAffordEnvironment(this);
    }

    public void select() {
        DataManager.getInstance().getGameProgress().setActiveEnvironment(index);
    }

    public EnvironmentUpgrade setEffect(float effect) {
        this.effect = effect;
        return this;
    }

    public EnvironmentUpgrade setItemsToUnlock(int itemsToUnlock) {
        this.itemsToUnlock = itemsToUnlock;
        return this;
    }

    public EnvironmentUpgrade setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
        return this;
    }

}
