/*
 * Reacts to rewarded video events. Music stops when a video appears and restarts when it closes,
 * whether or not it was watched to the end. A finished video notifies BackgroundMoneyManager, and
 * the other events are ignored.
 */
package com.galnotix.mybb.listeners;

import com.appodeal.ads.RewardedVideoCallbacks;
import com.galnotix.mybb.Game;
import com.galnotix.mybb.utils.BackgroundMoneyManager;

public class RewardedVideoListener implements RewardedVideoCallbacks {

    @Override
    public void onRewardedVideoLoaded(boolean isPrecache) {

    }

    @Override
    public void onRewardedVideoFailedToLoad() {

    }

    @Override
    public void onRewardedVideoShown() {
        Game.getInstance().stopBackgroundMusic();
    }

    /**
     * A finished video doubles the away money of the dialog that asked for it.
     */
    @Override
    public void onRewardedVideoFinished(double amount, String name) {
        // The reward amount and name passed in are not used.
        BackgroundMoneyManager.getInstance().onVideoFinished();
    }

    @Override
    public void onRewardedVideoClosed(boolean finished) {
        Game.getInstance().startBackgroundMusic();
    }

    @Override
    public void onRewardedVideoExpired() {

    }

    @Override
    public void onRewardedVideoClicked() {

    }
}
