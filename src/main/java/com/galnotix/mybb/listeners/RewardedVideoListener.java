package com.galnotix.mybb.listeners;

import com.appodeal.ads.RewardedVideoCallbacks;
import com.galnotix.mybb.Game;

public class RewardedVideoListener implements RewardedVideoCallbacks {

    @Override
    public void onRewardedVideoLoaded(boolean isPrecache) {

    }

    @Override
    public void onRewardedVideoFailedToLoad() {

    }

    /**
     * Music stops while the video plays.
     */
    @Override
    public void onRewardedVideoShown() {
        Game.getInstance().stopBackgroundMusic();
    }

    @Override
    public void onRewardedVideoFinished(double amount, String name) {

    }

    @Override
    public void onRewardedVideoClosed(boolean finished) {
        // Restarts music whether or not the video was watched to the end.
        Game.getInstance().startBackgroundMusic();
    }

    @Override
    public void onRewardedVideoExpired() {

    }

    @Override
    public void onRewardedVideoClicked() {

    }
}
