/*
 * Loads native ads through the exchange network's NativeAd and wraps each loaded NativeAdObject as
 * a NativeAdData for the Native controller. load resets the nativeAds list and sends the
 * configured media and native ad type names plus shared request data, with a listener bound to the
 * request. On success that listener sets demand source, eCPM, ad id and complaint info on the
 * wrapper, appends the data and calls notifyLoaded. NativeAdData forwards clicks, impressions,
 * view registration, media and provider views and destruction to the wrapped object. For media and
 * provider views it falls back to base behaviour when the object returns null.
 */
package com.appodeal.ads.native_ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.Native;
import com.appodeal.ads.NativeAdBase;
import com.appodeal.ads.NativeAdView;
import com.appodeal.ads.NativeAdapter;
import com.appodeal.ads.NativeMediaView;
import com.appodeal.ads.NativeRequest;
import com.appodeal.ads.Utils;
import com.appodeal.ads.data.RequestDataProvider;
import com.appodeal.ads.networks.ExchangeNetwork;
import com.appodealx.sdk.AdError;
import com.appodealx.sdk.NativeAd;
import com.appodealx.sdk.NativeAdObject;
import com.appodealx.sdk.NativeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdWrapper extends NativeAdapter<ExchangeNetwork, ExchangeNetwork.RequestParams> {
    @VisibleForTesting
    public NativeAd nativeAd;

    public NativeAdWrapper(ExchangeNetwork network) {
        super(network);
    }

    @Override
    public void trackError(int errorCode) {
        // Before any load nativeAd is null, so only the base class tracks the error.
        super.trackError(errorCode);
        if (nativeAd != null) {
            nativeAd.trackError(errorCode);
        }
    }

    /**
     * A new listener is built on each load, capturing that load's request.
     */
    public NativeListener createNativeListener(final NativeRequest adObject) {
        return new NativeListener() {

            @Override
            public void onNativeLoaded(NativeAdObject nativeAdObject) {

                // Demand source and eCPM are copied on every successful load, before the ad data
                // is built.
                NativeAdWrapper.this.setDemandSource(nativeAdObject.getDemandSource());
                NativeAdWrapper.this.setEcpm(nativeAdObject.getEcpm());

                // The ad id is set only when the network finds a report for it. Complaint info
                // also needs isShouldShowComplain to be true.
                JSONObject report = getNetwork().findAdInfo(nativeAdObject.getAdId());
                if (report != null) {
                    setAdId(nativeAdObject.getAdId());
                    if (nativeAdObject.isShouldShowComplain()) {
                        setComplaintInfo(report);
                    }
                }

                NativeAdData data = new NativeAdData(adObject, nativeAdObject, NativeAdWrapper.this);
                // Data goes into the list that load reset, and is added before notifyLoaded so the
                // controller can find it.
                nativeAds.add(data);
                notifyLoaded(adObject);
            }

            @Override
            public void onNativeExpired() {

            }

            @Override
            public void onNativeFailedToLoad(@NonNull AdError adError) {
                // A null adError skips the message, but the load failure is still reported.
                if (adError != null) {
                    adObject.reportErrorMessage(NativeAdWrapper.this, adError.toString());
                }

                Native.getController().onAdLoadFailed(adObject, NativeAdWrapper.this);
            }

            @Override
            public void onNativeClicked() {
                // The first entry of nativeAds is passed as the clicked ad, so the list must hold
                // at least one loaded ad when a click arrives.
                Native.getController().onNativeAdClicked(adObject, NativeAdWrapper.this, nativeAds.get(0));
            }
        };
    }

    @Override
    public void load(Activity activity, NativeRequest
            adObject, ExchangeNetwork.RequestParams params, int mediationRequestId) throws JSONException {
        // A fresh list on each load keeps results of an earlier load from carrying over.
        nativeAds = new ArrayList<>();

        Map<String, String> mediaAssetTypes = new HashMap<>();
        // The enum constant names of the configured media asset and native ad types are sent as
        // strings.
        mediaAssetTypes.put("media_asset_type", Native.mediaAssetType.name());
        mediaAssetTypes.put("native_ad_type", Native.nativeAdType.name());

        nativeAd = new NativeAd();
        nativeAd.loadAd(activity, params.url, params.data, mediaAssetTypes, RequestDataProvider.getInstance().getRequestData(), createNativeListener(adObject));
    }

    @VisibleForTesting
    public static class NativeAdData extends NativeAdBase {

        public final float rating;

        public final String url;

        public final String videoTag;

        public final NativeAdObject nativeAdObject;

        public NativeAdData(NativeRequest adObject, NativeAdObject nativeAdObject, NativeAdapter unifiedAdNativeNetwork) {
            super(adObject, unifiedAdNativeNetwork, nativeAdObject.getTitle(), nativeAdObject.getDescription(),
                    nativeAdObject.getCta(), nativeAdObject.getImage(), nativeAdObject.getIcon());
            // The rating is narrowed to float once here, and getRating returns this stored copy.
            rating = (float) nativeAdObject.getRating();
            url = nativeAdObject.getUrl();
            videoTag = nativeAdObject.getVideoTag();
            this.nativeAdObject = nativeAdObject;
        }

        @Override
        public void onClick(View clickView) {
            // startClick runs before the URL opens and finishClick runs from openUrl's callback.
            // The wrapped object is told of the click right after openUrl is called, without
            // waiting for that callback.
            startClick(clickView.getContext());
            Utils.openUrl(clickView.getContext(), url, new Runnable() {
                @Override
                public void run() {
                    finishClick();
                }
            });
            nativeAdObject.onAdClick();
        }

        @Override
        public void trackImpression(View displayView) {
            // The impression is tied to the impression id of the request this ad was loaded for.
            nativeAdObject.onImpression(getAdRequest().getImpressionId());
        }

        @Override
        public void fillMediaView(@NonNull NativeMediaView nativeMediaView) {
            // The media view is built with Appodeal.context, not the context of nativeMediaView,
            // and the base fill is used when the object gives no view.
            View view = nativeAdObject.getMediaView(Appodeal.context);
            if (view != null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The view is centred in its parent. Existing children are removed first, so
                // repeat fills do not stack.
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                nativeMediaView.removeAllViews();
                nativeMediaView.addView(view, layoutParams);
            } else {
                super.fillMediaView(nativeMediaView);
            }
        }

        @Override
        public void registerView(NativeAdView nativeAdView) {
            // Base registration runs first, then the object registers the view with its clickable
            // views, then setupView runs on it.
            super.registerView(nativeAdView);
            nativeAdObject.registerViewForInteraction(nativeAdView, nativeAdView.getClickableViews());
            setupView((ViewGroup) nativeAdView);
        }

        @Override
        public View getIconView(Context context) {
            return nativeAdObject.getIconView(context);
        }

        @Override
        public boolean hasVideo() {
            // Video counts as present when the base has a video URL or the object reports video,
            // while containsVideo asks only the object.
            return getVideoUrl() != null || nativeAdObject.hasVideo();
        }

        @Override
        public boolean containsVideo() {
            return nativeAdObject.containsVideo();
        }

        @Override
        public View getProviderView(Context context) {
            View providerView = nativeAdObject.getProviderView(context);
            if (providerView != null) {
               RelativeLayout container = new RelativeLayout(context);
                // The provider view gets a 20 dp square, so density 2.0 gives Math.round(40.0) =
                // 40 px and 1.5 gives 30 px.
                int size = Math.round(Utils.getScreenDensity(context) * 20);
                container.addView(providerView, new RelativeLayout.LayoutParams(size, size));
                return container;
            }
            // Without a provider view from the object, the base class supplies one.
            return super.getProviderView(context);
        }

        @Override
        public int getHash() {
            return nativeAdObject.getHash();
        }

        @Override
        public void unregisterViewForInteraction() {
            super.unregisterViewForInteraction();
            // The base class unregisters first, then the wrapped object.
            nativeAdObject.unregisterViewForInteraction();
        }

        @Override
        @Nullable
        public String getVideoTag() {
            return videoTag;
        }

        @Nullable
        @Override
        public String getAgeRestrictions() {
            return nativeAdObject.getAgeRestrictions();
        }

        @Override
        public float getRating() {
            return rating;
        }

        @Override
        public String getClickUrl() {
            return url;
        }

        @Override
        public void destroy() {
            // The wrapped object is destroyed before the base class cleans up.
            nativeAdObject.destroy();
            super.destroy();
        }
    }
}
