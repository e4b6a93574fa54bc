/*
 * Keeps one run's state in an encrypted preference file, with in-memory copies for fast reads. The
 * constructor takes item and upgrade names from the JSON asset arrays, forms keys from them and
 * loads each stored value into maps. Each setter updates the field or map and writes the matching
 * key. reset removes the run's stored keys and then raises the game level, so the level carries
 * over to the next run. UpgradeState holds one item's level and upgrade flag, and its static
 * helpers work on the instance they are given.
 */
package com.galnotix.mybb.data;

import com.crashlytics.android.Crashlytics;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.economy.ShopItem;
import com.galnotix.mybb.utils.AndroidUtils;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class GameProgress extends EncryptedPreferences {

    /**
     * Each constant's value is the stored preference key, so renaming a value would lose the data
     * saved under the old key.
     */
    public enum GameKey {
        BALANCE("gamescore"),
        STOP_TIME("stoptime"),
        GAME_FINISHED("stoptimeactive"),
        TUTORIAL_SHOWN("tutorialShown"),
        ACTIVE_ENVIRONMENT("activeEnvironment"),
        SAVED_VERSION("savedVersion"),
        GAME_LEVEL("gameLevel"),
        ENDLESS_NOTIGICATION("endlessNotification");

        public String value;

        GameKey(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public HashMap<String, UpgradeState> items; // Equipments
    public HashMap<String, Integer> upgradeLevels;
    public HashMap<String, Boolean> environmentUnlocked;
    public boolean tutorialShown;
    public int activeEnvironment;
    public int ownedCount;
    public int savedVersion;
    public int gameLevel;
    public boolean endlessNotification;

    public GameProgress(DataManager.DataFile gameDataFile, JSONArray instruments, JSONArray upgrades, JSONArray environments) {
        super(gameDataFile.getFileName(), AndroidUtils.getDeviceSerial(), true);

        items = new HashMap<>();
        upgradeLevels = new HashMap<>();
        environmentUnlocked = new HashMap<>();

        String name;

        for (int i = 0; i < instruments.length(); i++) {
            try {
                name = instruments.getJSONObject(i).getString("name");
                // Keys are built from the item's name, for example "drum_level" and "drum_upgrade"
                // for an item named "drum".
                int level = getInt(name + "_level");
                boolean upgraded = getBoolean(name + "_upgrade");

                items.put(name, new UpgradeState(level, upgraded));
            } catch (JSONException e) {
                // An entry without a "name" is skipped and does not go into items.
                e.printStackTrace();
            }
        }

        // Run after items is filled, so ownedCount matches the loaded levels.
        recountOwned();

        for (int i = 0; i < upgrades.length(); i++) {
            try {
                name = upgrades.getJSONObject(i).getString("name");

                upgradeLevels.put(name, getInt("upgrade_" + name));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Environments are keyed by position, not by name: index 0 gives "upgrade_environment_1".
        for (int i = 0; i < environments.length(); i++) {
            String envKey = "upgrade_environment_" + (i + 1);
            environmentUnlocked.put(envKey, getBoolean(envKey));
        }

        // This comes after the loop, so it overrides a stored false for the first environment.
        environmentUnlocked.put("upgrade_environment_1", true); // the first environment is always unlocked

        tutorialShown = getBoolean(GameKey.TUTORIAL_SHOWN);
        activeEnvironment = getInt(GameKey.ACTIVE_ENVIRONMENT);
        savedVersion = getInt(GameKey.SAVED_VERSION);
        gameLevel = getInt(GameKey.GAME_LEVEL);
        endlessNotification = getBoolean(GameKey.ENDLESS_NOTIGICATION);
    }

    public int getItemLevel(String item) {
        return UpgradeState.getLevel(items.get(item));
    }

    public int getUpgradeLevel(String upgrade) {
        return upgradeLevels.get(upgrade);
    }

    public void setTutorialShown() {
        tutorialShown = true;

        setBoolean(GameKey.TUTORIAL_SHOWN, true);
    }

    public boolean isEnvironmentUnlocked(String environment) {
        // The "upgrade_" prefix is added here, so "environment_2" looks up
        // "upgrade_environment_2", the same key the constructor built.
        return environmentUnlocked.get("upgrade_" + environment);
    }

    public boolean isUpgraded(String item) {
        return UpgradeState.isUpgraded(items.get(item));
    }

    public void saveBalance() {
        String balance = EconomyManager.getInstance().getBalanceText();
        // Uses the synchronous write, unlike setBalance, which calls setString.
        setStringSync(GameKey.BALANCE, balance);
    }

    public void setBalance(String balance) {
        setString(GameKey.BALANCE, balance);
    }

    public void setEndlessNotification() {
        endlessNotification = true;
        setBoolean(GameKey.ENDLESS_NOTIGICATION, true);
    }

    public void unlockEnvironment(String environment) {
        String envKey = "upgrade_" + environment;

        environmentUnlocked.put(envKey, true);

        setBoolean(envKey, true);
    }

    public int getActiveEnvironment() {
        // Valid values are 0 to 10. An out-of-range value such as 11 is reset to 0 and that 0 is
        // also saved.
        if (activeEnvironment > 10 || activeEnvironment < 0) {
            activeEnvironment = 0;
            setInt(GameKey.ACTIVE_ENVIRONMENT, 0);
        }

        return activeEnvironment;
    }

    public void setActiveEnvironment(int environment) {
        activeEnvironment = environment;

        setInt(GameKey.ACTIVE_ENVIRONMENT, environment);
    }

    public void incrementUpgradeLevel(String upgrade) {
        // For example, level 2 becomes 3, stored under "upgrade_" plus the upgrade name.
        int newLevel = getUpgradeLevel(upgrade) + 1;

        upgradeLevels.put(upgrade, newLevel);
        setInt("upgrade_" + upgrade, newLevel);
    }

    public boolean isUpgraded(ShopItem item) {
        return isUpgraded(item.getName());
    }

    public void recountOwned() {
        int newOwned = 0;

        // Counts the items with a level above 0, so items that were never bought do not count as
        // owned.
        for (UpgradeState s : items.values())
            if (UpgradeState.getLevel(s) > 0)
                newOwned++;

        ownedCount = newOwned;
    }

    /**
     * Recounts ownedCount, so an item going from level 0 to 1 is counted at once.
     */
    public void levelUp(ShopItem item) {
        int newLevel = getItemLevel(item.getName()) + 1;

        UpgradeState.setLevel(items.get(item.getName()), newLevel);
        setInt(item.getName() + "_level", newLevel);
        recountOwned();
    }

    public void unlockUpgrade(ShopItem item) {
        UpgradeState.setUpgraded(items.get(item.getName()), true);
        setBoolean(item.getName() + "_upgrade", true);
    }

    public boolean isTutorialShown() {
        return tutorialShown;
    }

    public boolean isEndlessNotification() {
        return endlessNotification;
    }

    public int getSavedVersion() {
        return savedVersion;
    }

    public void setSavedVersion(int savedVersion) {
        this.savedVersion = savedVersion;

        setInt(GameKey.SAVED_VERSION, savedVersion);
    }

    public int getGameLevel() {
        return gameLevel;
    }

    public final void incrementGameLevel() {
        gameLevel++;

        setInt(GameKey.GAME_LEVEL, gameLevel);
    }

    /**
     * Each new level replaces the human, so the levels started so far are its deaths.
     */
    public int getDeathCount() {
        return gameLevel;
    }

    public int getNextGameLevel() {
        return gameLevel + 1;
    }

    /**
     * Only stored keys are removed. Stop time, the finished flag, the tutorial flag, the saved
     * version and the game level stay, and the level is then raised by one.
     */
    public void reset() {
        // reset balance
        remove(GameKey.BALANCE);
        remove(GameKey.ACTIVE_ENVIRONMENT);

        // reset instruments state
        for (String instrument : items.keySet()) {
            removeKey(instrument + "_level");
            removeKey(instrument + "_upgrade");
        }

        // reset upgrades progress
        for (String upgrade : upgradeLevels.keySet()) {
            removeKey("upgrade_" + upgrade);
        }

        // reset environments state
        for (String env : environmentUnlocked.keySet()) {
            // The environment map keys already include the "upgrade_" prefix, so they are removed
            // as they are.
            removeKey(env);
        }

        incrementGameLevel();
    }

    public int getOwnedCount() {
        return ownedCount;
    }

    public BigDecimal getBalance() {
        String scoreText = getString(GameKey.BALANCE);
        // A missing balance counts as "0". Text that cannot be parsed is logged to Crashlytics and
        // also gives zero.
        if (scoreText == null) scoreText = "0";

        BigDecimal score;

        try {
            score = new BigDecimal(scoreText);
        } catch (Exception e) {
            Crashlytics.logException(e);
            score = BigDecimal.ZERO;
        }

        return score;
    }

    public long getStopTime() {
        return getLong(GameKey.STOP_TIME);
    }

    public void setStopTime(long stopTime) {
        setLong(GameKey.STOP_TIME, stopTime);
    }

    public void prepareForRestart() {
        // Clears the whole store, unlike reset, which keeps the game level and the other keys it
        // does not remove.
        clear();
    }

    public boolean isGameFinished() {
        return getBoolean(GameKey.GAME_FINISHED);
    }

    public void setGameFinished(boolean finished) {
        // Written synchronously, like the balance in saveBalance.
        setBooleanSync(GameKey.GAME_FINISHED, finished);
    }

    /**
     * A mutable holder kept in the items map. The setters change the instance in place and return
     * the value they set.
     */
    public static class UpgradeState {

        public UpgradeState(int level, boolean upgraded) {
            this.level = level;
            this.upgraded = upgraded;
        }

        public boolean upgraded;
        public int level;

        public static boolean isUpgraded(UpgradeState us) {
            return us.upgraded;
        }

        public static int getLevel(UpgradeState us) {
            return us.level;
        }

        public static boolean setUpgraded(UpgradeState us, boolean upgraded) {
            us.upgraded = upgraded;
            return upgraded;
        }

        public static int setLevel(UpgradeState us, int level) {
            us.level = level;
            return level;
        }
    }
}
