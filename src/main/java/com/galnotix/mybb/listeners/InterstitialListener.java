/*
 * Only two of the six ad events act, both on the game's shared music through the Game singleton;
 * load results, clicks and expiry do nothing here, so a failed load never touches the music.
 */
package com.galnotix.mybb.listeners;

import com.appodeal.ads.InterstitialCallbacks;
import com.galnotix.mybb.Game;

/**
 * Music stops while an interstitial shows and starts again when it closes, as for rewarded videos.
 */
public class InterstitialListener implements InterstitialCallbacks {

    @Override
    public void onInterstitialLoaded(boolean isPrecache) {
    }

    @Override
    public void onInterstitialFailedToLoad() {
    }

    @Override
    public void onInterstitialShown() {
        Game.getInstance().stopBackgroundMusic();
    }

    @Override
    public void onInterstitialClicked() {
    }

    @Override
    public void onInterstitialClosed() {
        Game.getInstance().startBackgroundMusic();
    }

    @Override
    public void onInterstitialExpired() {
    }
}
