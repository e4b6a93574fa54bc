// Stand-in for the ad SDK's native ad (com.appodeal.ads): the getters the shop's ad row reads.
// The stand-in Appodeal never hands one out (getNativeAds returns an empty list).
package com.appodeal.ads;

import android.content.Context;
import android.view.View;

public interface NativeAd {
    String getTitle();

    String getDescription();

    String getCallToAction();

    View getProviderView(Context context);
}
