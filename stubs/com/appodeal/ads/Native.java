// Stand-in for the ad SDK's Native holder class (com.appodeal.ads): only the ad type enum the shop
// passes to Appodeal.setNativeAdType.
package com.appodeal.ads;

public class Native {
    public enum NativeAdType {
        NoVideo
    }
}
