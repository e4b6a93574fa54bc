/*
 * Holds process-wide ad state and an ad-showing broadcast receiver. Two flags start true and are
 * cleared by the mark methods, which the allow checks then report. InterstitialReceiver shows an
 * Appodeal interstitial in the activity it was built with, and logCustomEvent records a named
 * event through Crashlytics Answers.
 */
package com.galnotix.mybb.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.appodeal.ads.Appodeal;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class AdManager {
    /**
     * Double-checked locking; volatile makes a thread that skips the lock see a fully built
     * instance.
     */
    public volatile static AdManager instance;

    /**
     * No method here sets it back to true once markInterstitialShown clears it.
     */
    public boolean canShowInterstitial = true;

    /**
     * Cleared by markVideoShown and not set back to true by any method here.
     */
    public boolean canShowVideo = true;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    public void markInterstitialShown() {
        canShowInterstitial = false;
    }
    public void markVideoShown() {
        canShowVideo = false;
    }

    public boolean isInterstitialAllowed() {
        return canShowInterstitial;
    }
    
    public boolean isVideoAllowed() {
        return canShowVideo;
    }

    public static void logCustomEvent(String eventName) {
        Answers.getInstance().logCustom(new CustomEvent(eventName));
    }

    public static class InterstitialReceiver extends BroadcastReceiver {
        public Activity activity;

        public InterstitialReceiver(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Shows the ad right away if it is loaded, otherwise gives it two seconds to load
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The Handler is bound to the looper of the thread running onReceive. If the
                    // ad was not loaded at receive time, show is still called after 2000 ms
                    // whether or not loading finished.
                    Appodeal.show(activity, Appodeal.INTERSTITIAL);
                }
            }, Appodeal.isLoaded(Appodeal.INTERSTITIAL) ? 0 : 2000);
        }
    }
}
