/*
 * Shows the splash screen while game data initializes in the background and the ad network loads,
 * then opens the game screen. Launch waits on three things kept in shared flags. First, resumed,
 * which is set 2500 ms after creation or at once on a resume after a pause. Second, the game
 * reporting it has started. Third, a rewarded video having loaded or failed, or five retries once
 * ads are initialized. Each check that does not launch plays a short pulse whose end calls
 * requestLaunch again, so the checks repeat until launch. Ad setup runs at once when consent is
 * stored, otherwise after the consent dialog or directly outside the EEA.
 */
package com.galnotix.mybb.ui.activities.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.galnotix.mybb.Game;
import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.listeners.AnimationEndListener;
import com.galnotix.mybb.tasks.BackgroundInitTask;
import com.galnotix.mybb.ui.activities.game.GameActivity;
import com.galnotix.mybb.utils.AdManager;
import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.utils.AppInfo;
import com.galnotix.mybb.utils.LocaleManager;
import com.galnotix.mybb.views.BaseActivity;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.ads.consent.ConsentInformation;
import android.animation.Animator;

import timber.log.Timber;

public class SplashActivity extends BaseActivity implements RewardedVideoCallbacks
{
    /**
     * Set by initializeAppodeal, whichever consent path reached it; retries are counted only once
     * it is true.
     */
    public boolean appodealInitialized;
    /**
     * True once the minimum display time has passed or the activity returned from a pause; onPause
     * clears it.
     */
    public boolean resumed;
    /**
     * Set by either rewarded video load callback, success and failure alike.
     */
    public boolean adsFinished;
    public boolean initialized;

    /**
     * Counts checks made while ads are initialized but not finished; at 5 the launch goes ahead
     * without ads.
     */
    public int retryCount = 0;

    public Handler handler;
    public Runnable minimumTimeTask = new Runnable()
    {
        @Override
        public void run()
        {
            resumed = true;
        }
    };

    @Override
    public void attachBaseContext(Context base)
    {
        super.attachBaseContext(LocaleManager.getInstance().wrapContext(base));
    }

    public final void requestLaunch()
    {
        Timber.d("Splash Activity check initialization");
        // Example: the game has started and ads are pending. Checks one to five each add a retry
        // and pulse, and the sixth check sees retryCount 5 and launches.
        if (resumed && Game.getInstance().isGameStarted() && (adsFinished || retryCount >= 5))
        {
            Answers.getInstance().logCustom(new CustomEvent("Game Launch")
                    .putCustomAttribute("Version", "1.8.9"));

            Timber.d("Splash Activity launch");
            launchGameActivity();
            return;
        }

        if (resumed && Game.getInstance().isGameStarted() && appodealInitialized && !adsFinished)
        {
            retryCount++;
            Timber.d("Splash Activity appodeal retry");
        }

        // Every check that did not launch reaches this pulse, because not launching means resumed,
        // game start or adsFinished is false. The pulse's end calls requestLaunch again, which
        // keeps the polling loop alive.
        if (!resumed || !Game.getInstance().isGameStarted() || !appodealInitialized || !adsFinished)
        {
            startPulseAnimation();
            Timber.d("Splash Activity pulse");
        }
    }

    public final void askConsent()
    {
        Timber.d("Collecting consent");

        ConsentInformation info = ConsentInformation.getInstance(getApplicationContext());

        // Locations in the EEA or unknown get the dialog, and the chosen value is stored and
        // passed to Appodeal. Other locations store true without asking.
        if (info.isRequestLocationInEeaOrUnknown())
        {
            Timber.d("User is from Eea, asking for consent");

            ConsentDialogFragment dialogFragment = new ConsentDialogFragment();
            dialogFragment.setListener((consent) ->
            {
                Timber.d("User gave consent = %s", consent);
                DataManager.getInstance().getSettings().setAdConsent(consent);
                initializeAppodeal(consent);
            });

            showFragment(dialogFragment, "ad_consent");
        } else
        {
            Timber.d("User is not from Eea, saving true consent");
            DataManager.getInstance().getSettings().setAdConsent(true);
            initializeAppodeal(true);
        }
    }

    public final int randomJokeId()
    {
        // Math.random is in [0, 1), so times 58 and truncated it gives 0 to 57, and plus 1 gives 1
        // to 58. For example, 0.999 gives 57 + 1 = 58.
        int id = (int) (Math.random() * 58) + 1;
        return getResources().getIdentifier("activity_splash_joke_" + id, "string", AppInfo.packageName);
    }

    public final void launchGameActivity()
    {
        Intent intent = new Intent(SplashActivity.this, GameActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        overridePendingTransition(R.anim.view_zoom_fade_in_reverse, R.anim.view_zoom_fade_out_reverse);
        // finish removes the splash, so back from the game screen does not return here.
        finish();
    }

    public final void startPulseAnimation()
    {
        // Waits 200 ms, then pulses the image for 500 ms and again for 300 ms before the next
        // check, so each polling round takes about a second.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                ImageView image = findViewById(R.id.image);
                // Without the image view there is nothing to animate, so the check runs at once
                // instead.
                if (image == null)
                {
                    requestLaunch();
                    return;
                }

                YoYo.AnimationComposer animation = YoYo.with(Techniques.Pulse);
                animation.interpolate(new AccelerateDecelerateInterpolator());
                animation.duration(500L);
                animation.onEnd(new YoYo.AnimatorCallback()
                {
                    @Override
                    public void call(Animator animator)
                    {
                        YoYo.AnimationComposer animation = YoYo.with(Techniques.Pulse);
                        animation.interpolate(new AccelerateDecelerateInterpolator());
                        animation.duration(300L);
                        animation.withListener(new AnimationEndListener()
                        {
                            @Override
                            public void onAnimationEnd(Animator animator)
                            {
                                requestLaunch();
                            }
                        });

                        animation.playOn(image);
                    }
                });

                animation.playOn(image);
            }
        }, 200);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // Stored consent skips the dialog and goes straight to ad setup with the saved choice.
        boolean consentStored = DataManager.getInstance().getSettings().hasAdConsentGiven();
        if (consentStored)
        {
            Timber.d("App has ad consent, initializing appodeal");
            initializeAppodeal(DataManager.getInstance().getSettings().isAdConsent());
        } else
        {
            Timber.d("App don't have consent");
            askConsent();
        }

        ImageView imageView = findViewById(R.id.logo);
        imageView.setImageResource(LocaleManager.getInstance().getHeaderResourceId(LocaleManager.HeaderScreen.SPLASH));
        imageView.setTranslationY(-AndroidUtils.heightForUnit(4f));
        imageView.setScaleX(1.2f);
        imageView.setScaleY(1.2f);

        // Logo settles from its raised, enlarged start over 1000 ms after a 500 ms delay; the end
        // action makes the first requestLaunch call. It ends near 1500 ms, before minimumTimeTask,
        // so that first check normally just starts pulsing.
        imageView.animate()
                .setInterpolator(new DecelerateInterpolator())
                .translationY(0)
                .scaleX(1)
                .scaleY(1)
                .withLayer()
                .setStartDelay(500)
                .withEndAction(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        requestLaunch();
                    }
                })
                .setDuration(1000);

        TextView jokeTextView = findViewById(R.id.joke);
        jokeTextView.setText(randomJokeId());

        handler = new Handler();
        // Sets the minimum display time of 2500 ms before resumed becomes true. The background
        // init task runs alongside it.
        handler.postDelayed(minimumTimeTask, 2500);
        Timber.d("Game start task started");
        new BackgroundInitTask().execute();

        // Marks a fresh creation so the onResume that follows leaves resumed to minimumTimeTask.
        initialized = true;

        Timber.d("Splash Activity created");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Releases the layout's views and drops the handler. onPause has already removed its
        // pending task.
        AndroidUtils.releaseView(findViewById(R.id.base_layout));
        handler = null;
        Runtime.getRuntime().gc();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // The pending minimumTimeTask is dropped and initialized cleared, so the next onResume sets
        // resumed directly instead of waiting again.
        handler.removeCallbacks(minimumTimeTask);
        resumed = false;
        initialized = false;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // True only after a pause; on a first start the delayed minimumTimeTask sets resumed.
        if (!initialized)
        {
            resumed = true;
        }
    }

    @Override
    public void onRewardedVideoLoaded(boolean b)
    {
        adsFinished = true;
    }

    @Override
    public void onRewardedVideoFailedToLoad()
    {
        // Failure also counts as finished, so a missing ad never holds back the launch.
        adsFinished = true;
    }

    @Override
    public void onRewardedVideoExpired()
    {

    }

    @Override
    public void onRewardedVideoClicked()
    {

    }

    @Override
    public void onRewardedVideoShown()
    {

    }

    @Override
    public void onRewardedVideoFinished(double v, String s)
    {

    }

    @Override
    public void onRewardedVideoClosed(boolean b)
    {

    }

    @Override
    public void onBackPressed()
    {
        //Block back button
    }

    public final void initializeAppodeal(Boolean consent)
    {
        Timber.d("Initializing appodeal, consent = %s", consent);

        // Set before initialize is called, so retries begin counting even if no load callback ever
        // arrives.
        appodealInitialized = true;

        Answers.getInstance().logCustom(new CustomEvent("Appodeal Init")
                .putCustomAttribute("Consent", String.valueOf(consent)));

        Appodeal.disableLocationPermissionCheck();
        Appodeal.setBannerAnimation(false);
        Appodeal.setExtraData("AppVersion", 103);

        // When interstitials are allowed, initializes interstitial, bottom banner, rewarded video
        // and native types; otherwise only rewarded video, whose callbacks release the launch.
        int loadingType = AdManager.getInstance().isInterstitialAllowed()
                ? Appodeal.INTERSTITIAL | Appodeal.BANNER_BOTTOM | Appodeal.REWARDED_VIDEO | Appodeal.NATIVE
                : Appodeal.REWARDED_VIDEO;

        // Registered before initialize, so load results reach this activity's adsFinished flag.
        Appodeal.setRewardedVideoCallbacks(this);
        Appodeal.initialize(this, "YOUR_APPODEAL_APP_KEY", loadingType, consent);
    }
}
