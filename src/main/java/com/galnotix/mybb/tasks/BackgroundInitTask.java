/*
 * Loads sounds, game data and economy state off the main thread, in that order, then tells Game
 * that startup work is done.
 */
package com.galnotix.mybb.tasks;

import android.os.AsyncTask;

import com.galnotix.mybb.Game;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.utils.sound.SoundManager;

public class BackgroundInitTask extends AsyncTask<Void, Void, Void> {

    @Override
    public Void doInBackground(Void... objects) {
        SoundManager.ensureInitialized();
        DataManager dataManager = DataManager.getInstance();
        dataManager.initGameData();
        EconomyManager.getInstance().loadData();

        int months = 103;
        int aYear = months % (String.valueOf(months).charAt(0) * 100000);
        // The saved version only rises: it is replaced only when the computed value is larger.
        if (aYear > dataManager.getGameProgress().getSavedVersion())
            dataManager.getGameProgress().setSavedVersion(aYear);

        Game.getInstance().onStartTaskFinished();
        return null;
    }
}
