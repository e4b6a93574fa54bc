/*
 * Gives one shared, lazily created access point to the game's saved data: run progress, player
 * stats and settings, plus JSON arrays read from assets. The getters create their object on first
 * use. initGameData builds progress from the equipment, upgrades and environment asset arrays, and
 * builds stats at the same time. Game.onCreate calls initSettings early. saveAll writes the
 * balance and click count.
 */
package com.galnotix.mybb.data;

import com.galnotix.mybb.utils.AndroidUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class DataManager {

    /**
     * Each constant names the preference file of one store, and toString returns that name.
     */
    public enum DataFile {
        GAME("gameData"),
        STATS("gameStats"),
        SETTINGS("gameSettings");

        public String fileName;

        DataFile(String fileName) {
            this.fileName = fileName;
        }

        public String getFileName() {
            return fileName;
        }

        @Override
        public String toString() {
            return fileName;
        }
    }

    public GameProgress progress;
    public GameSettings settings;
    public PlayerProgress stats;
    /**
     * volatile makes the double-checked locking in getInstance work, so a thread that sees a
     * non-null instance also sees it fully built.
     */
    public static volatile DataManager instance;

    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }

        return instance;
    }

    /**
     * Each call reads and parses the asset again, because nothing is cached.
     */
    public JSONArray getEnvironmentData() {
        return loadJsonArray("environment");
    }

    public JSONArray getEquipmentData() {
        return loadJsonArray("equipment");
    }

    public GameProgress getGameProgress() {
        // If either progress or stats is null, initGameData rebuilds both, which replaces
        // whichever one already existed.
        if (progress == null) initGameData();
        return progress;
    }

    public JSONArray getUpgradesData() {
        return loadJsonArray("upgrades");
    }

    public GameSettings getSettings() {
        if (settings == null) initSettings();
        return settings;
    }

    public PlayerProgress getStats() {
        if (stats == null) {
            initGameData();
        }
        return stats;
    }

    public void initGameData() {
        progress = new GameProgress(DataFile.GAME, getEquipmentData(), getUpgradesData(), getEnvironmentData());
        stats = new PlayerProgress(DataFile.STATS);
    }

    public void initSettings() {
        settings = new GameSettings(DataFile.SETTINGS);
    }

    /**
     * Reads progress and stats directly, so initGameData must have run before this is called.
     */
    public void saveAll() {
        progress.saveBalance();
        stats.saveClicks();
    }

    /**
     * Returns null if parsing fails. The exception is only printed, so callers get null rather
     * than an exception.
     */
    public final JSONArray loadJsonArray(String filename) {
        JSONArray jsonArray = null;

        try {
            jsonArray = new JSONArray(AndroidUtils.readJsonAsset(filename));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonArray;
    }
}
