package com.galnotix.mybb.utils.upgrades;

import com.galnotix.mybb.Game;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.utils.AppInfo;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnvironmentUpgradeManager {

    public static volatile EnvironmentUpgradeManager instance = null;

    public ArrayList<EnvironmentUpgrade> upgrades;

    /**
     * Double-checked locking. The field is volatile so other threads never see a half-built
     * instance.
     */
    public static EnvironmentUpgradeManager getInstance() {
        if (instance == null) {
            synchronized (EnvironmentUpgradeManager.class) {
                if (instance == null) {
                    instance = new EnvironmentUpgradeManager();
                }
            }
        }
        return instance;
    }

    public int countAffordable() {
        int count = 0;
        for (final EnvironmentUpgrade u : getUpgrades()) {
            if (u.isUnlockable() && !u.unlocked && u.isAffordable())
                count++;
        }
        return count;
    }

    /**
     * The stored environment is zero-based and drawable names are one-based. Environment 2
     * resolves "game_environment_3_background". Android returns 0 if no such drawable exists.
     */
    public int getBackgroundResId() {
        return Game.getInstance().getResources().getIdentifier(
                "game_environment_" + (DataManager.getInstance().getGameProgress().getActiveEnvironment() + 1) + "_background",
                "drawable",  AppInfo.packageName);
    }

    /**
     * Gets the effect of the currently-selected environment upgrade.
     */
    public final float getCurrentEffect() {
        try {
            return getUpgrades()
                    .get(DataManager.getInstance().getGameProgress().getActiveEnvironment()).effect;
        } catch (Exception e) {
            // The list may be unloaded or out of step with the saved environment, so it is
            // reloaded once. If the second lookup also fails, that exception propagates.
            e.printStackTrace();
            // This shouldn't happen, but try to fix it anyway. If that fails, just crash
            // the user.
            loadUpgrades();
            return getUpgrades()
                    .get(DataManager.getInstance().getGameProgress().getActiveEnvironment()).effect;
        }
    }

    /**
     * Gets the multiplier of the currently-selected environment upgrade.
     * @return The multiplier of the currently-selected environment upgrade, or 1 if
     * the effect is 0. Use this value instead of getCurrentEffect if you're going to
     * multiply by the effect.
     */
    public float getCurrentMultiplier() {
        float effect = getCurrentEffect();
        // An effect of 0 means no multiplier, so 1 is returned to leave products unchanged.
        return effect == 0 ? 1 : effect;
    }

    /**
     * Gets the bonus of the currently-selected environment upgrade.
     * @return The bonus of the currently-selected environment upgrade, or 0 if
     * the effect is 0. This is just multiplier - 1.
     */
    public float getCurrentBonus() {
        float effect = getCurrentEffect();
        // An effect of 1.5 gives a bonus of 0.5. An effect of 0 gives 0, not -1.
        return effect == 0 ? 0 : effect - 1;
    }

    public ArrayList<EnvironmentUpgrade> getUpgrades() {
        if (upgrades == null) {
            loadUpgrades();
        }
        return upgrades;
    }

    public void loadUpgrades() {
        try {
            JSONArray array = DataManager.getInstance().getEnvironmentData();
            // The list is replaced before parsing. On a JSONException it keeps the upgrades parsed
            // up to that point.
            upgrades = new ArrayList<>();

            for (int i = 0; i < array.length(); i++) {

                JSONObject upgData = array.getJSONObject(i);

                // Iterate all upgrades.
                int prestigeLevel = DataManager.getInstance().getGameProgress().getGameLevel();
                // The name is built from the position, so each upgrade's index equals its list
                // position. getCurrentEffect relies on this.
                String name = "environment_" + (i + 1);

                // Multiply the price by the prestige level
                BigDecimal price = new BigDecimal(upgData.getString("price"));
                if (prestigeLevel > 0) {
                    // The price is multiplied by 2.5 per prestige level and rounded to a whole
                    // number. At prestige 2, "1000" becomes 5000. At prestige 0 the JSON price is
                    // kept as is.
                    price = price.multiply(new BigDecimal(prestigeLevel * 2.5f))
                            .setScale(0, BigDecimal.ROUND_HALF_UP);
                }

                EnvironmentUpgrade upgrade = new EnvironmentUpgrade(name)
                        .setPrice(price)
                        .setEffect((float)upgData.getDouble("effect"))
                        .setItemsToUnlock(upgData.getInt("items_to_unlock"))
                        .setUnlocked(DataManager.getInstance().getGameProgress().isEnvironmentUnlocked(name));
                upgrades.add(upgrade);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
