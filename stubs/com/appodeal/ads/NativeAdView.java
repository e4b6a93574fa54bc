// Stand-in for the ad SDK's native ad container (com.appodeal.ads): a FrameLayout from the shop's
// ad row layout that keeps the views the row hands it. Nothing is tracked or reported.
package com.appodeal.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View titleView;
    private View descriptionView;
    private View callToActionView;
    private NativeIconView nativeIconView;
    private View providerView;
    private NativeAd nativeAd;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(View view) {
        titleView = view;
    }

    public void setDescriptionView(View view) {
        descriptionView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setNativeIconView(NativeIconView view) {
        nativeIconView = view;
    }

    public void setProviderView(View view) {
        providerView = view;
    }

    public void registerView(NativeAd ad) {
        nativeAd = ad;
    }
}
