/*
 * Loads and shows IronSource interstitials for the interstitial controller, one instance at a time
 * on a network object shared with the listener. load cancels while that network is busy. Otherwise
 * it passes the config's "instances" array to the network and proceeds only if the network accepts
 * the requested instance. It then registers a fresh IronSourceInterstitialListener, which reports
 * later results and clears the busy flag. show uses the instanceId stored by the last load, so
 * load must run first.
 */
package com.appodeal.ads.ironsource;

import android.app.Activity;

import androidx.annotation.VisibleForTesting;

import com.appodeal.ads.Interstitial;
import com.appodeal.ads.InterstitialAdapter;
import com.appodeal.ads.InterstitialRequest;
import com.appodeal.ads.LoadingError;
import com.appodeal.ads.networks.IronSourceNetwork;
import com.ironsource.mediationsdk.IronSource;

import org.json.JSONArray;
import org.json.JSONException;

public class IronSourceInterstitial extends InterstitialAdapter<IronSourceNetwork, IronSourceNetwork.RequestParams> {

    @VisibleForTesting
    public IronSourceInterstitialListener interstitialListener;
    public String instanceId;

    public IronSourceInterstitial(IronSourceNetwork interstitialNetwork) {
        super(interstitialNetwork);
    }

    @Override
    public void load(Activity activity, InterstitialRequest requestResult, IronSourceNetwork.RequestParams adUnit, int mediationRequestId) throws JSONException {
        // A load already pending on the shared network makes this request fail as Canceled instead
        // of waiting for it.
        if (getNetwork().isBusy()) {
            Interstitial.getController().onLoadError(requestResult, this, LoadingError.Canceled);
            return;
        }
        instanceId = adUnit.instanceId;
        JSONArray instances = this.getConfig().optJSONArray("instances");
        // The instances are handed over before the canLoadInstance check below.
        getNetwork().setInstances(instances);

        if (getNetwork().canLoadInstance(instanceId)) {
            interstitialListener = new IronSourceInterstitialListener(requestResult, this);

            // The listener is registered before any request so that callbacks for this instance
            // reach this request.
            getNetwork().setListener(instanceId, interstitialListener);
            // When IronSource.a is true for the instance, loaded is reported at once and the busy
            // flag stays unset. Otherwise busy is set first, so other loads cancel until the
            // listener clears it.
            if (IronSource.a(instanceId)) {
                Interstitial.getController().onAdLoaded(requestResult, this);
            } else {
                getNetwork().setBusy(true);
                IronSource.c(instanceId);
            }
        } else if (IronSourceNetwork.isInitializing()) {
            Interstitial.getController().onLoadError(requestResult, this, LoadingError.Canceled);
        } else {
            Interstitial.getController().onLoadError(requestResult, this, LoadingError.IncorrectAdunit);
        }
    }

    @Override
    public void show(Activity activity, InterstitialRequest requestResult) {
        // When IronSource.a is false for the stored instanceId, the show fails at once through the
        // controller.
        if (IronSource.a(instanceId)) {
            IronSource.f(instanceId);
        } else {
            Interstitial.getController().onAdShowFailed(true);
        }
    }
}
