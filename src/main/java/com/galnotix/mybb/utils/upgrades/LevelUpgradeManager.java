/*
 * Builds and caches the list of level upgrades from the upgrade data, scaling each price by the
 * prestige level and restoring each saved level from game progress. getInstance hands out one
 * shared manager, and getUpgrades loads the list on first use for countAffordable and getEffect.
 * Calling loadUpgrades again replaces the list with freshly scaled prices.
 */
package com.galnotix.mybb.utils.upgrades;

import java.math.BigDecimal;
import java.util.ArrayList;

import com.galnotix.mybb.data.DataManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelUpgradeManager {

    public static volatile LevelUpgradeManager instance = null;

    public ArrayList<LevelUpgrade> upgrades;

    /**
     * Uses double-checked locking: the volatile field makes the built instance visible to other
     * threads, and the lock stops two threads from both constructing it.
     */
    public static LevelUpgradeManager getInstance() {
        if (instance == null) {
            synchronized (LevelUpgradeManager.class) {
                if (instance == null) {
                    instance = new LevelUpgradeManager();
                }
            }
        }
        return instance;
    }

    public int countAffordable() {
        int count = 0;
        for (final LevelUpgrade upg : getUpgrades()) {
            if (upg.hasNextLevel() && upg.isAffordable())
                count++;
        }
        return count;
    }

    public ArrayList<LevelUpgrade> getUpgrades() {
        if (upgrades == null) {
            loadUpgrades();
        }
        return upgrades;
    }

    public void loadUpgrades() {
        try {
            JSONArray array = DataManager.getInstance().getUpgradesData();
            // The list is assigned before the loop, so a JSONException partway through leaves only
            // the entries parsed so far.
            upgrades = new ArrayList<>();

            for(int i = 0; i < array.length(); i++) {

                JSONObject upgData = array.getJSONObject(i);

                // Iterate all upgrades.
                int prestigeLevel = DataManager.getInstance().getGameProgress().getGameLevel();
                // Prestige level 1 gives a factor of 2.5 and level 2 gives 5, so a stored price of
                // 3 at level 1 becomes 7.5, which rounds half up to 8.
                BigDecimal prestigeFactor = new BigDecimal(2.5f * prestigeLevel);
                String name = upgData.getString("name");

                JSONArray prices = upgData.getJSONArray("price");
                BigDecimal[] upgradePrices = new BigDecimal[prices.length()];

                // Multiply the price by the prestige level
                for (int j = 0; j < prices.length(); j++) {
                    BigDecimal price = new BigDecimal(String.valueOf(prices.get(j)));
                    // At prestige 0 the factor would be 0, so prices are left unscaled instead of
                    // being multiplied.
                    if (prestigeLevel > 0) {
                        price = price.multiply(prestigeFactor)
                                .setScale(0, BigDecimal.ROUND_HALF_UP);
                    }
                    upgradePrices[j] = price;
                }

                // setMaxLevel comes first because it allocates the arrays that setPrices and
                // setEffects fill.
                LevelUpgrade upgrade = new LevelUpgrade(name)
                        .setMaxLevel(upgData.getInt("max_level"))
                        .setSteps(upgData.getInt("steps"))
                        .setPrices(upgradePrices)
                        .setEffects(upgData.getJSONArray("effect"))
                        .setLevel(DataManager.getInstance().getGameProgress().getUpgradeLevel(name));
                upgrades.add(upgrade);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the effect reached at the current level of the upgrade at the supplied index.
     */
    public float getEffect(int index) {
        try {
            return getUpgrades()
                    .get(index).getPreviousEffect();
        } catch (Exception e) {
            e.printStackTrace();
            // This shouldn't happen, but try to fix it anyway. If that fails, just crash
            // the user.
            loadUpgrades();
            // Retries once after a reload, and a second failure propagates to the caller.
            return getUpgrades()
                    .get(index).getPreviousEffect();
        }
    }

}
