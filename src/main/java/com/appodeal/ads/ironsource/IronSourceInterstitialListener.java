/*
 * Receives IronSource demand-only interstitial callbacks for one request and forwards them to the
 * interstitial controller. Where a callback ends the use of an instance, it also releases that
 * instance and clears the busy flag on the adapter's network. Each listener is bound to its
 * request and adapter when the adapter's load creates it, while the instance to release comes from
 * each callback's argument.
 */
package com.appodeal.ads.ironsource;

import com.appodeal.ads.Interstitial;
import com.appodeal.ads.InterstitialRequest;
import com.appodeal.ads.NetworkAdapter;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;

public class IronSourceInterstitialListener implements ISDemandOnlyInterstitialListener {
    public final InterstitialRequest request;
    public final IronSourceInterstitial adapter;

    public IronSourceInterstitialListener(InterstitialRequest request, IronSourceInterstitial adapter) {
        this.request = request;
        this.adapter = adapter;
    }

    @Override
    public void onInterstitialAdReady(String instanceId) {
        // In Wait state the instance stays held and busy stays set. In any other state both are
        // freed. Loaded is reported either way.
        if (adapter.state != NetworkAdapter.State.Wait) {
            adapter.getNetwork().releaseInstance(instanceId);
            adapter.getNetwork().setBusy(false);
        }
        Interstitial.getController().onAdLoaded(request, adapter);
    }

    @Override
    public void onInterstitialAdLoadFailed(String instanceId, IronSourceError error) {
        // A load failure releases the instance and calls the network's onLoadFailed rather than
        // setBusy(false) directly.
        adapter.getNetwork().releaseInstance(instanceId);
        adapter.getNetwork().onLoadFailed();
        // With a null error no message is reported, but the controller is still told the load
        // failed.
        if (error != null) {
            request.reportError(adapter, error.getErrorMessage(), error.getErrorCode());
        }
        Interstitial.getController().onAdLoadFailed(request, adapter);
    }

    @Override
    public void onInterstitialAdShowFailed(String instanceId, IronSourceError error) {
        // A failed show frees the instance and busy flag just as a close does, so the next load is
        // not cancelled.
        adapter.getNetwork().releaseInstance(instanceId);
        adapter.getNetwork().setBusy(false);
        if (error != null) {
            request.reportError(adapter, error.getErrorMessage(), error.getErrorCode());
        }
        Interstitial.getController().onAdShowFailed(true);
    }

    @Override
    public void onInterstitialAdOpened(String instanceId) {
    }

    @Override
    public void onInterstitialAdClosed(String instanceId) {
        // For a shown ad, closing is where the instance and busy flag are freed.
        adapter.getNetwork().releaseInstance(instanceId);
        adapter.getNetwork().setBusy(false);
        Interstitial.getController().onAdClosed(request, adapter);
    }

    @Override
    public void onInterstitialAdShowSucceeded(String instanceId) {
        Interstitial.getController().onAdShown(request, adapter);
    }

    @Override
    public void onInterstitialAdClicked(String instanceId) {
        Interstitial.getController().onAdClicked(request, adapter);
    }
}
