// Stand-in for the ad SDK's interstitial listener interface (com.appodeal.ads), with the methods
// the game's listeners override. Nothing here talks to an ad network.
package com.appodeal.ads;

public interface InterstitialCallbacks {
    void onInterstitialLoaded(boolean isPrecache);

    void onInterstitialFailedToLoad();

    void onInterstitialShown();

    void onInterstitialClicked();

    void onInterstitialClosed();

    void onInterstitialExpired();
}
