// Stand-in for the ad SDK's banner listener interface (com.appodeal.ads), with the methods the
// game's listener overrides. Nothing here talks to an ad network.
package com.appodeal.ads;

public interface BannerCallbacks {
    void onBannerLoaded(int height, boolean isPrecache);

    void onBannerFailedToLoad();

    void onBannerShown();

    void onBannerClicked();

    void onBannerExpired();
}
