// Stand-in for the ad SDK's native ad container (com.appodeal.ads): a FrameLayout from the shop's
// ad row layout; the views and the ad the row hands it are ignored. Nothing is tracked or reported.
package com.appodeal.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(View view) {
    }

    public void setDescriptionView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setNativeIconView(NativeIconView view) {
    }

    public void setProviderView(View view) {
    }

    public void registerView(NativeAd ad) {
    }
}
