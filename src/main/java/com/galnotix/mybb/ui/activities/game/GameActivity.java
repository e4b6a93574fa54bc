/*
 * Runs the main game screen: it wires up the dumbbell touch handler, billing checkout, ads and two
 * counter badges, then routes button taps either to another screen or to a dialog fragment.
 * Creation sets up the views and shows at most one prompt (tutorial, endless mode or rate). Resume
 * restarts the income task and the 4-second shop badge loop, and pause stops both. A shared
 * transitionRunning flag blocks a second tap while a button animation runs, and every navigation
 * helper finishes this activity after starting the next one. Rewarded-video callbacks use a static
 * pending flag to tell videos started from this screen apart from others.
 */
package com.galnotix.mybb.ui.activities.game;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.crashlytics.android.Crashlytics;
import com.galnotix.mybb.Game;
import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.listeners.InterstitialListener;
import com.galnotix.mybb.listeners.RewardedVideoListener;
import com.galnotix.mybb.ui.activities.InfoActivity;
import com.galnotix.mybb.ui.activities.contest.ContestActivity;
import com.galnotix.mybb.ui.activities.settings.SettingsActivity;
import com.galnotix.mybb.ui.activities.shop.ShopActivity;
import com.galnotix.mybb.ui.activities.stats.StatsActivity;
import com.galnotix.mybb.ui.common.donate.DonateFragment;
import com.galnotix.mybb.utils.AdManager;
import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.utils.AppInfo;
import com.galnotix.mybb.utils.BackgroundMoneyManager;
import com.galnotix.mybb.utils.ScaleDownAnimation;
import com.galnotix.mybb.utils.ScaleBounceAnimation;
import com.galnotix.mybb.utils.ScaleYShrinkAnimation;
import com.galnotix.mybb.utils.ScaleYShrinkBounceAnimation;
import com.galnotix.mybb.utils.achievements.Achievement;
import com.galnotix.mybb.utils.achievements.AchievementListener;
import com.galnotix.mybb.utils.achievements.AchievementManager;
import com.galnotix.mybb.utils.sound.BackgroundMusicService;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.galnotix.mybb.utils.upgrades.EnvironmentUpgradeManager;
import com.galnotix.mybb.utils.upgrades.LevelUpgradeManager;
import com.galnotix.mybb.views.ScoreBoard;
import com.galnotix.mybb.views.TimeoutBaseActivity;
import com.daimajia.androidanimations.library.YoYo;
import com.hanks.htextview.HTextView;
import android.animation.Animator;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Checkout;

/**
 * Acts as the ImageClickListener handed to DumbbellGame, whose onClick opens the video reward
 * dialog. It is also the AchievementListener registered in onCreate, so unlocks refresh the stats
 * badge.
 */
public class GameActivity extends TimeoutBaseActivity implements ImageClickListener, AchievementListener {

    /**
     * Handles touches on the dumbbell and owns the income task, which runs only between onResume
     * and onPause; it is released and nulled in onDestroy.
     */
    private DumbbellGame touchListener;

    /**
     * Drives the repeating shop badge refresh; it is created in onCreate, so badgeUpdater must not
     * run before then.
     */
    private Handler handler;

    // views below are bound by GameActivity_ViewBinding
    RelativeLayout mainLayout;

    /**
     * Billing bridge for the donate dialog: started in onCreate, fed purchase results in
     * onActivityResult and stopped in onDestroy.
     */
    private ActivityCheckout checkout;

    ScoreBoard scoreBoard;

    ImageView buttonVideoAdvert;

    HTextView income;

    TextView shopBadge;

    TextView statsBadge;

    /**
     * Static so it can be read outside any one instance; it is true from the moment this screen's
     * reward dialog starts a video until that video finishes or closes.
     */
    private static boolean rewardedVideoPending = false;

    /**
     * Read once in onCreate; it gates the banner, the interstitial callbacks and the banner
     * resume, while rewarded-video callbacks are set regardless.
     */
    private boolean adsEnabled;

    /**
     * Guards each animated button against a second tap; each handler sets it and clears it either
     * at animation end or after a one-second timer, and onResume also clears it.
     */
    private boolean transitionRunning = false;

    /**
     * Counts updateBadge calls so that the first two after creation, or after an interstitial is
     * shown, don't animate.
     */
    private int animationCount = 0;

    // Game screen logic: one-time prompts, the quit dialog and navigation away.

    public void setOverlayVisible(boolean visible) {
        // Returns quietly when the current layout has no overlay view.
        View overlay = findViewById(R.id.overlay);
        if (overlay != null) {
            overlay.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean hasEnoughProgress() {
        // The contest unlocks once four or more items are owned; the same test greys out the
        // contest button in onCreate.
        return DataManager.getInstance().getGameProgress().getOwnedCount() >= 4;
    }

    /**
     * Shows at most one prompt per call, in priority order tutorial, endless mode, rate; the rate
     * counter is only bumped when neither earlier prompt fires.
     */
    public void showNextPrompt() {
        // tutorial
        if (showTutorialIfNeeded()) {
            return;
        }

        // infinite mode
        if (showEndlessModeIfReady()) {
            return;
        }

        // rate this app
        showRatePromptIfDue();
    }

    public final boolean showEndlessModeIfReady() {
        // Fires once, at game level 3; the notification flag is set right after showing, so later
        // calls skip it.
        if (DataManager.getInstance().getGameProgress().getGameLevel() == 3
                && !DataManager.getInstance().getGameProgress().isEndlessNotification()) {
            showFragment(new EndlessModeFragment(), "infinite_mode_fragment");
            DataManager.getInstance().getGameProgress().setEndlessNotification();
            return true;
        }
        return false;
    }

    public final boolean showRatePromptIfDue() {
        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        int launches = prefs.getInt("rate_numOfAccess", 0);
        // Counts the calls that reach this method, and saves the count before the check, so the
        // 25th such call is the first one that can prompt.
        prefs.edit().putInt("rate_numOfAccess", ++launches).apply();
        // The prompt also requires no pending away-money dialog, the TIME_1 achievement, and that
        // rating has not been disabled in preferences.
        if (!BackgroundMoneyManager.fragmentPending && launches >= 25 && Achievement.TIME_1.isUnlocked()
                && !prefs.getBoolean("rate_disabled", false)) {
            // The dialog appears after a 500 ms delay, but true is returned at once so
            // showNextPrompt treats the prompt as shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showFragment(new RateFragment(), "rate_fragment");
                }
            }, 500);
            return true;
        }
        return false;
    }

    public final boolean showTutorialIfNeeded() {
        // The shown flag is set before the fragment appears, so the tutorial is offered only once
        // even if it is dismissed early.
        if (!DataManager.getInstance().getGameProgress().isTutorialShown()) {
            DataManager.getInstance().getGameProgress().setTutorialShown();
            showFragment(new TutorialFragment(), "tutorial_fragment");
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        SoundManager.playSound(1);
        // Back never leaves directly; it opens the quit dialog instead.
        showFragment(new QuitFragment(), "quit_fragment");
    }

    public void exitToSettings(boolean openLang) {
        setOverlayVisible(true);
        Intent intent = new Intent(this, SettingsActivity.class);
        // openLang adds an extra that asks settings to open its language fragment.
        if (openLang)
            intent.putExtra(SettingsActivity.langFragmentTag, true);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        finish();
    }

    public void navigateTo(Class<? extends Activity> targetActivity, boolean playBloop) {
        // Covers the screen with the overlay, starts the target with the slide-up transition and
        // finishes this activity, playing the click sound only when playBloop is true.
        setOverlayVisible(true);
        if (playBloop) {
            SoundManager.playSound(1);
        }
        startActivity(new Intent(this, targetActivity));
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        finish();
    }

    public void buttonShop(View button) {
        if (!transitionRunning) {
            transitionRunning = true;

            // Shrinks the button for 150 ms; navigation happens only when the animation ends,
            // after the tap guard is cleared.
            YoYo.AnimationComposer scale = YoYo.with(new ScaleYShrinkAnimation());
            scale.interpolate(new AccelerateDecelerateInterpolator());
            scale.duration(150L);

            scale.onEnd(new YoYo.AnimatorCallback() {
                @Override
                public void call(Animator animator) {
                    transitionRunning = false;
                    navigateTo(ShopActivity.class, true);
                }
            });

            scale.playOn(button);
        }
    }

    /**
     * Same flow as buttonShop, but it targets the stats screen.
     */
    public void buttonStats(View button) {
        if (!transitionRunning) {
            transitionRunning = true;

            YoYo.AnimationComposer scale = YoYo.with(new ScaleYShrinkAnimation());
            scale.interpolate(new AccelerateDecelerateInterpolator());
            scale.duration(150L);

            scale.onEnd(new YoYo.AnimatorCallback() {
                @Override
                public void call(Animator animator) {
                    transitionRunning = false;
                    navigateTo(StatsActivity.class, true);
                }
            });

            scale.playOn(button);
        }
    }

    /**
     * Opens the menu dialog without leaving the screen, so the tap guard is cleared by a
     * one-second timer rather than by navigation.
     */
    public void buttonMenu(View button) {
        if (!transitionRunning) {
            transitionRunning = true;
            SoundManager.playSound(1);

            YoYo.AnimationComposer scale = YoYo.with(new ScaleBounceAnimation());
            scale.interpolate(new AccelerateDecelerateInterpolator());
            scale.duration(120L);

            // buttons become clickable again after a second
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() { transitionRunning = false; }
            }, 1000L);

            scale.onEnd(new YoYo.AnimatorCallback() {
                @Override
                public void call(Animator animator) {
                    MenuFragment menuFragment = new MenuFragment();
                    // Both the Settings and the Info choices leave this screen through the
                    // navigation helpers, which finish this activity.
                    menuFragment.setListener(new MenuListener() {
                        @Override
                        public void onSettingsSelected(boolean openLang) {
                            exitToSettings(openLang);
                        }

                        @Override
                        public void onInfoSelected() {
                            navigateTo(InfoActivity.class, false);
                        }
                    });

                    showFragment(menuFragment, "menu_fragment");
                }
            });

            scale.playOn(button);
        }
    }

    public void buttonContest(View button) {
        if (!transitionRunning) {
            transitionRunning = true;

            // The guard clears only at the end of the 250 ms bounce, while the decision below is
            // posted 125 ms in, halfway through it.
            YoYo.AnimationComposer scale = YoYo.with(new ScaleYShrinkBounceAnimation());
            scale.interpolate(new AccelerateDecelerateInterpolator());
            scale.duration(250L);

            scale.onEnd(new YoYo.AnimatorCallback() {
                @Override
                public void call(Animator animator) {
                    transitionRunning = false;
                }
            });

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // With fewer than four owned items, it plays the blocked sound and shows a
                    // dialog whose accept button goes to the shop.
                    if (hasEnoughProgress())
                        navigateTo(ContestActivity.class, true);
                    else {
                        SoundManager.playSound(3);

                        ContestBlockFragment fragment = new ContestBlockFragment();
                        fragment.setCallback(new ContestBlockListener() {
                            @Override
                            public void onAccepted() {
                                navigateTo(ShopActivity.class, false);
                            }
                        });
                        showFragment(fragment, "contest_block_fragment");
                    }
                }
            }, 125L);

            scale.playOn(button);
        }
    }

    /**
     * Opens the donate dialog with this activity's checkout, so purchases run through the billing
     * session whose results onActivityResult forwards.
     */
    public void buttonDonate(View button) {
        if (!transitionRunning) {
            transitionRunning = true;
            SoundManager.playSound(1);

            YoYo.AnimationComposer scale = YoYo.with(new ScaleBounceAnimation());
            scale.interpolate(new AccelerateDecelerateInterpolator());
            scale.duration(120L);

            // buttons become clickable again after a second
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() { transitionRunning = false; }
            }, 1000L);

            scale.onEnd(new YoYo.AnimatorCallback() {
                @Override
                public void call(Animator animator) {
                    DonateFragment fragment = new DonateFragment();
                    fragment.setBilling(checkout);
                    showFragment(fragment, "donate_fragment");
                }
            });

            scale.playOn(button);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_game);

        ButterKnife.bind(this);

        // The checkout is tied to this activity; it must be started before the donate dialog can
        // use it.
        checkout = Checkout.forActivity(this,
                Game.getInstance().getCheckout());
        checkout.start();

        // Rewarded-video callbacks are set even without ads, so the video button and the
        // away-money dialog still react to videos; banner and interstitial hooks are set only when
        // interstitials are allowed.
        adsEnabled = AdManager.getInstance().isInterstitialAllowed();
        Appodeal.setRewardedVideoCallbacks(new GameRewardedVideoCallbacks());
        if (adsEnabled) {
            Appodeal.setBannerCallbacks(new GameBannerCallbacks());
            Appodeal.setInterstitialCallbacks(new GameInterstitialCallbacks());
            Appodeal.show(getHostActivity(), Appodeal.BANNER_BOTTOM);
        }

        handler = new Handler();

        mainLayout = findViewById(R.id.mainLayout);
        // The background comes from the player's environment upgrade.
        mainLayout.setBackgroundResource(EnvironmentUpgradeManager.getInstance().getBackgroundResId());

        EconomyManager economyManager = EconomyManager.getInstance();

        // The income text size is set in pixels, scaled to screen height through heightForUnit.
        income.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtils.heightForUnit(50));

        LinearLayout incomeLayout = findViewById(R.id.income_layout);
        // DumbbellGame gets the income views, the video button and this activity as its click
        // listener.
        touchListener = new DumbbellGame(incomeLayout, buttonVideoAdvert, income, this);

        ImageView dumbbell = findViewById(R.id.dumbbell);
        dumbbell.setOnTouchListener(touchListener);

        int currentLevel = DataManager.getInstance().getGameProgress().getGameLevel();
        // The level is capped at 3 for the drawable: levels 0, 1 and 2 map to dumbbell_level_1 to
        // dumbbell_level_3, and level 3 or higher stays at 3.
        currentLevel = currentLevel < 3 ? currentLevel + 1 : 3;
        dumbbell.setImageResource(getResources().getIdentifier("dumbbell_level_" + currentLevel, "drawable", AppInfo.packageName));

        // Prompts run before the score board is filled; each creation may show at most one dialog.
        showNextPrompt();
        scoreBoard.setValue(economyManager.formatBalance(), false);
        // Registering the board lets EconomyManager push later balance changes to it.
        economyManager.setScoreBoard(scoreBoard);
        animationCount = 0;

        View shopButton = findViewById(R.id.shop);
        // An UNSPECIFIED MeasureSpec gets the button's own preferred width before any layout
        // pass has run.
        shopButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // Badges are a fraction of the shop button width. For example, a 190 px button on a phone
        // gives 190/3.8 = 50 px badges, a top margin of 50/1.5 = 33 px and a shop left margin of
        // 33*1.7 = 56 px; tablets divide by 2 for larger badges.
        int badgeSize = (int) (shopButton.getMeasuredWidth() / (AppInfo.isTablet ? 2.0 : 3.8));
        int topMargin = (int) (badgeSize / 1.5);

        View[] views = {
                shopBadge,
                statsBadge
        };

        // Both badges get the same square size and top margin; only the shop badge gets a left
        // offset below.
        for (View view : views) {
            view.getLayoutParams().width = badgeSize;
            view.getLayoutParams().height = badgeSize;

            ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin = topMargin;
        }

        ((RelativeLayout.LayoutParams) shopBadge.getLayoutParams()).leftMargin = (int) (topMargin * 1.7);

        TextView contestButton = findViewById(R.id.contest);
        // Below the contest threshold, the button text is grey and its background is darkened by a
        // multiply filter; otherwise any filter is cleared.
        contestButton.setTextColor(hasEnoughProgress() ? Color.WHITE : Color.GRAY);

        if (!hasEnoughProgress())
            contestButton.getBackground().setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);
        else
            contestButton.getBackground().clearColorFilter();

        // Unlock notifications now call onUnlocked; the listener is cleared in onDestroy.
        AchievementManager.getInstance().setListener(this);

        Crashlytics.log("Game Activity created");
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the shop badge loop, which would otherwise keep reposting itself every 4 s.
        handler.removeCallbacks(badgeUpdater);

        // Income accrues through the task only while the screen is in front.
        if (touchListener != null)
            touchListener.stopIncomeTask();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Shows the video button when a video finished loading before this screen started
        // listening.
        if (Appodeal.isLoaded(Appodeal.REWARDED_VIDEO))
            setVideoAdvertVisible(true);

        // Clears the tap guard so that a tap cut short by leaving the screen cannot leave the
        // buttons locked.
        transitionRunning = false;

        if (adsEnabled)
            Appodeal.onResume(this, Appodeal.BANNER_BOTTOM);

        // Runs the shop badge update now, which then schedules itself every 4 s, and refreshes the
        // stats badge. After onCreate these are the first two updateBadge calls, so neither
        // animates.
        badgeUpdater.run();
        onUnlocked();

        if (touchListener != null)
            touchListener.startIncomeTask();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Keeps any interstitial hidden when the game screen comes to the front.
        if (adsEnabled)
            Appodeal.hide(getHostActivity(), Appodeal.INTERSTITIAL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Hides the banner whether or not ads were enabled.
        hideBanner();

        checkout.stop();

        scoreBoard = null;

        AndroidUtils.releaseView(mainLayout);

        AchievementManager.getInstance().clearListener();

        // Switches the background music track as the game screen goes away.
        BackgroundMusicService.switchToGoingHigherTrack();

        // Stops the dumbbell handler's work and drops it, so the pause and resume guards skip it.
        if (touchListener != null) {
            touchListener.release();
            touchListener = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the checkout can complete purchase flows started from the donate
        // dialog.
        checkout.onActivityResult(requestCode, resultCode, data);
    }

    public void showBanner() {
        // Shows the banner only when ads were allowed at creation; it is used to bring the banner
        // back after an interstitial closes.
        if (adsEnabled)
            Appodeal.show(this, Appodeal.BANNER_BOTTOM);
    }

    private void hideBanner() {
        Appodeal.hide(this, Appodeal.BANNER_BOTTOM);
    }

    @Override
    public void onClick(final ImageView imageView) {
        if (!transitionRunning) {
            transitionRunning = true;
            SoundManager.playSound(1);

            YoYo.AnimationComposer scale = YoYo.with(new ScaleDownAnimation());
            scale.interpolate(new AccelerateDecelerateInterpolator());
            scale.duration(120L);

            // buttons become clickable again after a second
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() { transitionRunning = false; }
            }, 1000L);

            scale.onEnd(new YoYo.AnimatorCallback() {
                @Override
                public void call(Animator animator) {
                    // Resets the scale so the button doesn't stay shrunk once the animation ends.
                    imageView.setScaleX(1);
                    imageView.setScaleY(1);

                    VideoRewardFragment videoRewardFragment = new VideoRewardFragment();
                    videoRewardFragment.setListener(new ActionCallback() {
                        @Override
                        public void onAction() {
                            Crashlytics.log("Start rewarded video");
                            Appodeal.show(GameActivity.this.getHostActivity(), Appodeal.REWARDED_VIDEO);
                            // Set right after the show call; onRewardedVideoFinished reads it to
                            // decide who gets the reward.
                            rewardedVideoPending = true;
                        }
                    });

                    showFragment(videoRewardFragment, "video_reward_fragment");
                }
            });

            scale.playOn(imageView);
        }
    }

    @Override
    public void onUnlocked() {
        final int count = DataManager.getInstance().getStats().getUnviewedAchievementCount() + DataManager.getInstance().getStats().getLevelUpCount();

        // Relies on the badge text holding an integer, as this method writes it with
        // String.valueOf.
        final int shownCount = Integer.parseInt(statsBadge.getText().toString());

        final int prevVisibility = statsBadge.getVisibility();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                statsBadge.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
                statsBadge.setText(String.valueOf(count));
                updateBadge(statsBadge, prevVisibility, shownCount != count);
            }
        });
    }

    /**
     * The shop badge counts affordable and purchasable economy items plus affordable level
     * upgrades. The finally block reposts the runnable every 4 s even if counting throws, so the
     * loop stops only when onPause removes it.
     */
    private Runnable badgeUpdater = new Runnable() {
        @Override
        public void run() {
            try {
                int count = EconomyManager.getInstance().countAffordable() +
                        EconomyManager.getInstance().countPurchasable() +
                        LevelUpgradeManager.getInstance().countAffordable();

                int shownCount = Integer.parseInt(shopBadge.getText().toString());

                int prevVisibility = shopBadge.getVisibility();

                shopBadge.setVisibility(count == 0 ? View.INVISIBLE : View.VISIBLE);
                shopBadge.setText(String.valueOf(count));

                updateBadge(shopBadge, prevVisibility, shownCount != count);
            } finally {
                handler.postDelayed(badgeUpdater, 4000L);
            }
        }
    };

    /**
     * Fades the badge in or out when its visibility changed, or blinks a visible badge whose
     * number changed. This is skipped for the first two calls after animationCount is reset: after
     * onCreate, onResume makes calls 1 and 2 silently, and the next 4-second tick is call 3, which
     * may animate.
     */
    private void updateBadge(View badge, int prevVisibility, boolean blink) {
        animationCount++;

        if (animationCount > 2) {
            if (badge.getVisibility() != prevVisibility)
                badge.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), (badge.getVisibility() == View.VISIBLE ? R.anim.stats_badge_fade_in : R.anim.stats_badge_fade_out)));
            else if (badge.getVisibility() == prevVisibility && badge.getVisibility() == View.VISIBLE && blink)
                badge.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.stats_badge_blink));
        }
    }

    public static boolean isRewardedVideoPending() {
        return rewardedVideoPending;
    }

    /**
     * Posts the change to the UI thread, so the ad callbacks can call it directly.
     */
    private void setVideoAdvertVisible(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            buttonVideoAdvert.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Loading a video reveals the video button, a load failure hides it, and finishing a video
     * pays out either here or through the away-money manager.
     */
    private class GameRewardedVideoCallbacks extends RewardedVideoListener {
        @Override
        public void onRewardedVideoFinished(double amount, String name) {
            // Only videos started from this screen's reward dialog pay the prestige reward. Any
            // other finished video goes to the away-money dialog instead.
            if (isRewardedVideoPending()) {
                AdManager.logCustomEvent("Game Rewarded Video Shown");
                // The prestige reward is computed at finish time and added to the balance.
                EconomyManager.getInstance().addToBalance(EconomyManager.getInstance().computePrestigeReward());
                SoundManager.playSound(6);
                rewardedVideoPending = false;
            } else BackgroundMoneyManager.getInstance().onVideoFinished();
        }

        @Override
        public void onRewardedVideoFailedToLoad() {
            setVideoAdvertVisible(false);
        }

        /**
         * Closing clears the pending flag whether or not the video finished, so a later unrelated
         * video is not paid as this screen's reward.
         */
        @Override
        public void onRewardedVideoClosed(boolean finished) {
            super.onRewardedVideoClosed(finished);
            rewardedVideoPending = false;
        }

        @Override
        public void onRewardedVideoLoaded(boolean precache) {
            // A loaded video lets the away-money dialog offer its double, and reveals the video
            // button.
            BackgroundMoneyManager.getInstance().onVideoLoaded();
            setVideoAdvertVisible(true);
        }
    }

    /**
     * Only the shown event is acted on, and only by logging it.
     */
    private class GameBannerCallbacks implements BannerCallbacks {
        @Override
        public void onBannerLoaded(int i, boolean b) {
        }

        @Override
        public void onBannerFailedToLoad() {
        }

        @Override
        public void onBannerShown() {
            AdManager.logCustomEvent("Main Banner Shown");
        }

        @Override
        public void onBannerClicked() {
        }

        @Override
        public void onBannerExpired() {
        }
    }

    /**
     * Hides the banner while an interstitial is up and shows it again after it closes. Showing an
     * interstitial also resets animationCount, so the next two badge updates don't animate.
     */
    private class GameInterstitialCallbacks extends InterstitialListener {
        @Override
        public void onInterstitialClosed() {
            super.onInterstitialClosed();
            showBanner();
        }

        @Override
        public void onInterstitialShown() {
            super.onInterstitialShown();
            animationCount = 0;
            hideBanner();
        }
    }
}
