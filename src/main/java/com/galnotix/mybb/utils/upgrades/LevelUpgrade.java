/*
 * Tracks a multi-level upgrade: its per-level prices and effects, the current level and a step
 * count. setMaxLevel allocates both arrays, so it must run before setPrices and setEffects, which
 * copy into them and throw if given more than maxLevel entries.
 */
package com.galnotix.mybb.utils.upgrades;

import java.math.BigDecimal;

import com.galnotix.mybb.economy.EconomyManager;

import org.json.JSONArray;
import org.json.JSONException;

public class LevelUpgrade {

    public String name;
    public BigDecimal[] prices;
    public int maxLevel;
    public float[] effects;
    public int level;
    public int steps;

    public LevelUpgrade(String name) {
        this.name = name;
    }

    public LevelUpgrade setPrices(BigDecimal[] prices) throws JSONException {
        System.arraycopy(prices, 0, this.prices, 0, prices.length);
        return this;
    }

    public LevelUpgrade setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
        prices = new BigDecimal[maxLevel];
        effects = new float[maxLevel];
        return this;
    }

    public LevelUpgrade setSteps(int steps) {
        this.steps = steps;
        return this;
    }

    public float getCurrentEffect() {
        return effects[level];
    }

    public float getPreviousEffect() {
        // Gives the effect of the last level bought. Level 0 has bought nothing and yields the
        // neutral 1, and level 2 yields effects[1].
        return (level == 0) ? 1 : effects[level - 1];
    }

    public BigDecimal getCurrentPrice() {
        // Gives zero once level reaches maxLevel, so a maxed upgrade reports no price instead of
        // indexing past the array.
        return hasNextLevel() ? prices[level] : BigDecimal.ZERO;
    }

    public int getSteps() {
        return steps;
    }

    public void levelUp() {
        level++;
    }

    public boolean isAffordable() {
        return EconomyManager.getInstance().canAffordUpgrade(this);
    }

    public boolean hasNextLevel() {
        return (maxLevel > level);
    }

    public LevelUpgrade setLevel(int level) {
        this.level = level;
        return this;
    }

    public LevelUpgrade setEffects(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            // Each entry goes through its string form, so both integer and decimal JSON values
            // parse as floats.
            effects[i] = Float.valueOf(String.valueOf(array.get(i)));
        }
        return this;
    }

}
