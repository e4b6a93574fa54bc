// Stand-in for the ad SDK's static entry point (com.appodeal.ads.Appodeal), with the calls the game
// makes. Nothing is fetched or drawn: a type becomes "loaded" once it is initialised or cached, and
// load, show, finish and close are reported at once, posted on the main looper, through the
// callbacks the game set. There are no native ads: caching them reports a failed load.
package com.appodeal.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Appodeal {
    public static final int INTERSTITIAL = 3;
    public static final int BANNER_BOTTOM = 8;
    public static final int REWARDED_VIDEO = 128;
    public static final int NATIVE = 512;

    private static final String TAG = "Appodeal";

    /** Reward a finished video reports. */
    private static final double REWARD_AMOUNT = 1;
    private static final String REWARD_CURRENCY = "reward";

    /** Banner height (dp) a loaded banner reports. */
    private static final int BANNER_HEIGHT = 50;

    private static volatile RewardedVideoCallbacks rewardedVideoCallbacks;
    private static volatile InterstitialCallbacks interstitialCallbacks;
    private static volatile BannerCallbacks bannerCallbacks;
    private static volatile NativeCallbacks nativeCallbacks;

    /** Bits of the ad types loaded so far; they stay loaded, as with automatic caching. */
    private static volatile int loadedTypes;

    public static void initialize(Activity activity, String appKey, int adTypes, boolean consent) {
        Log.d(TAG, "initialize types=" + adTypes + " consent=" + consent);
        load(adTypes);
    }

    public static void cache(Activity activity, int adTypes) {
        Log.d(TAG, "cache types=" + adTypes);
        load(adTypes);
    }

    public static boolean isLoaded(int adTypes) {
        return (loadedTypes & adTypes) == adTypes;
    }

    /**
     * Shows nothing: reports the show (and, for a rewarded video, the finish) and the close of a
     * loaded type. Returns false when the type is not loaded, and then reports nothing.
     */
    public static boolean show(Activity activity, int adTypes) {
        if (!isLoaded(adTypes)) {
            Log.d(TAG, "show types=" + adTypes + ": not loaded");
            return false;
        }
        Log.d(TAG, "show types=" + adTypes);
        // A rewarded show here always reports a finished video with reward 1 and then
        // closed(true), while the real SDK reports the finish only when the video is watched to
        // the end.
        if ((adTypes & REWARDED_VIDEO) != 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    RewardedVideoCallbacks callbacks = rewardedVideoCallbacks;
                    if (callbacks != null) callbacks.onRewardedVideoShown();
                }
            });
            post(new Runnable() {
                @Override
                public void run() {
                    RewardedVideoCallbacks callbacks = rewardedVideoCallbacks;
                    if (callbacks != null) callbacks.onRewardedVideoFinished(REWARD_AMOUNT, REWARD_CURRENCY);
                }
            });
            post(new Runnable() {
                @Override
                public void run() {
                    RewardedVideoCallbacks callbacks = rewardedVideoCallbacks;
                    if (callbacks != null) callbacks.onRewardedVideoClosed(true);
                }
            });
        }
        if ((adTypes & INTERSTITIAL) != 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    InterstitialCallbacks callbacks = interstitialCallbacks;
                    if (callbacks != null) callbacks.onInterstitialShown();
                }
            });
            post(new Runnable() {
                @Override
                public void run() {
                    InterstitialCallbacks callbacks = interstitialCallbacks;
                    if (callbacks != null) callbacks.onInterstitialClosed();
                }
            });
        }
        if ((adTypes & BANNER_BOTTOM) != 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    BannerCallbacks callbacks = bannerCallbacks;
                    if (callbacks != null) callbacks.onBannerShown();
                }
            });
        }
        return true;
    }

    /** Nothing is on screen, so there is nothing to hide. */
    public static void hide(Activity activity, int adTypes) {
        Log.d(TAG, "hide types=" + adTypes);
    }

    /** Nothing is on screen, so there is nothing to restore. */
    public static void onResume(Activity activity, int adTypes) {
    }

    /**
     * count is ignored and the list is always empty, while the real SDK returns up to count native
     * ads it has loaded.
     */
    public static List<NativeAd> getNativeAds(int count) {
        return new ArrayList<NativeAd>();
    }

    /**
     * This setter, disableLocationPermissionCheck and setBannerAnimation change the real SDK's
     * behaviour; here each is accepted and ignored.
     */
    public static void setNativeAdType(Native.NativeAdType type) {
    }

    public static void disableLocationPermissionCheck() {
    }

    public static void setBannerAnimation(boolean animate) {
    }

    /**
     * Only logged here and nothing is kept, unlike the real SDK, which stores the extra data.
     */
    public static void setExtraData(String key, int value) {
        Log.d(TAG, "extra data " + key + "=" + value);
    }

    public static void setRewardedVideoCallbacks(RewardedVideoCallbacks callbacks) {
        rewardedVideoCallbacks = callbacks;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
        interstitialCallbacks = callbacks;
    }

    public static void setBannerCallbacks(BannerCallbacks callbacks) {
        bannerCallbacks = callbacks;
    }

    public static void setNativeCallbacks(NativeCallbacks callbacks) {
        nativeCallbacks = callbacks;
    }

    /** Marks the types loaded at once and reports each through its current callbacks. */
    private static synchronized void load(int adTypes) {
        if ((adTypes & REWARDED_VIDEO) != 0) {
            loadedTypes |= REWARDED_VIDEO;
            post(new Runnable() {
                @Override
                public void run() {
                    RewardedVideoCallbacks callbacks = rewardedVideoCallbacks;
                    if (callbacks != null) callbacks.onRewardedVideoLoaded(false);
                }
            });
        }
        if ((adTypes & INTERSTITIAL) != 0) {
            loadedTypes |= INTERSTITIAL;
            post(new Runnable() {
                @Override
                public void run() {
                    InterstitialCallbacks callbacks = interstitialCallbacks;
                    if (callbacks != null) callbacks.onInterstitialLoaded(false);
                }
            });
        }
        if ((adTypes & BANNER_BOTTOM) != 0) {
            loadedTypes |= BANNER_BOTTOM;
            post(new Runnable() {
                @Override
                public void run() {
                    BannerCallbacks callbacks = bannerCallbacks;
                    if (callbacks != null) callbacks.onBannerLoaded(BANNER_HEIGHT, false);
                }
            });
        }
        if ((adTypes & NATIVE) != 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    NativeCallbacks callbacks = nativeCallbacks;
                    if (callbacks != null) callbacks.onNativeFailedToLoad();
                }
            });
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
