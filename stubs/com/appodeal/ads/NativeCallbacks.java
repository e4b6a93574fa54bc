// Stand-in for the ad SDK's native ad listener interface (com.appodeal.ads), with the methods the
// shop's ad row overrides. Nothing here talks to an ad network.
package com.appodeal.ads;

public interface NativeCallbacks {
    void onNativeLoaded();

    void onNativeFailedToLoad();

    void onNativeShown(NativeAd ad);

    void onNativeClicked(NativeAd ad);

    void onNativeExpired();
}
