/*
 * Shows the stats screen: the player's human figure, an optional tombstone, and two arrows that
 * slide a stats or achievements panel into view. onCreate chooses between a cross-fade to the next
 * human, a tombstone drop (only the revert button when the tombstone setting is off), or neither.
 * It then sizes the unviewed-achievements badge and removes panel fragments left from an earlier
 * instance. currentPanel records the open panel; the two toggles move it between NULL, STATS and
 * ACHIEVEMENTS through showFragment, removeFragment and the arrow slide methods. The achievements
 * fragment reports changes through onAchievementsChanged, which refreshes the badge.
 */
package com.galnotix.mybb.ui.activities.stats;

import android.animation.Animator;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.appodeal.ads.Appodeal;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.listeners.AnimationEndListener;
import com.galnotix.mybb.listeners.InterstitialListener;
import com.galnotix.mybb.listeners.NoOpAnimationListener;
import com.galnotix.mybb.ui.activities.game.GameActivity;
import com.galnotix.mybb.utils.AdManager;
import com.galnotix.mybb.utils.AlphaScaleWobbleAnimation;
import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.utils.AppInfo;
import com.galnotix.mybb.utils.LocaleManager;
import com.galnotix.mybb.utils.ScaleBounceAnimation;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.galnotix.mybb.utils.upgrades.EnvironmentUpgradeManager;
import com.galnotix.mybb.views.FontType;
import com.galnotix.mybb.views.TimeoutBaseActivity;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

public class StatsActivity extends TimeoutBaseActivity implements AchievementsChangeListener {
    public ImageView human;

    public ImageView nextHuman;

    public ImageView humanTombstone;

    public ImageView statsArrow;

    public ImageView achievementArrow;

    public TextView achievementBadge;

    public ImageView buttonRevert;

    /**
     * Both toggles switch on this value, so every show or remove of a panel must also update it.
     */
    public StatsPanel currentPanel = StatsPanel.NULL;

    public StatsFragment statsFragment;

    public AchievementsFragment achievementsFragment;

    public FragmentManager fragmentManager;

    /**
     * True while the tombstone is the visible figure; buttonRevert flips it together with the
     * stored tombstone setting.
     */
    public boolean tombstoneVisible;

    /**
     * Counts refreshAchievementBadge calls, so the first call (from onCreate) sets the badge
     * without animating it.
     */
    public int badgeUpdateCount = 0;

    /**
     * Set from outside through setCloseListener; it can stay null.
     */
    public FragmentCloseListener closeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stats);
        ButterKnife.bind(this);

        // Read once here; the death count decides both the cross-fade branch and the tombstone
        // branch below.
        int deaths = DataManager.getInstance().getGameProgress().getDeathCount();

        if (AdManager.getInstance().isInterstitialAllowed()) {
            Appodeal.hide(this, Appodeal.BANNER_BOTTOM);
        }

        // Ad caching and callback registration run off the UI thread. The cached type is
        // interstitial ORed with rewarded video when interstitials are allowed, and rewarded video
        // alone otherwise.
        new Thread(new Runnable() {
            public void run() {
                int type = AdManager.getInstance().isInterstitialAllowed() ? Appodeal.INTERSTITIAL | Appodeal.REWARDED_VIDEO : Appodeal.REWARDED_VIDEO;

                Appodeal.cache(getHostActivity(), type);
                Appodeal.setInterstitialCallbacks(new InterstitialListener());
                Appodeal.setRewardedVideoCallbacks(new RewardedVideoListener());
            }
        }).start();

        RelativeLayout mainLayout = findViewById(R.id.main_layout);
        mainLayout.setBackgroundResource(EnvironmentUpgradeManager.getInstance().getBackgroundResId());

        ImageView headerImage = findViewById(R.id.header);
        headerImage.setImageResource(LocaleManager.getInstance().getHeaderResourceId(LocaleManager.HeaderScreen.ACHIEVEMENTS));

        int humanId = DataManager.getInstance().getStats().getHumanLevel();
        // For example, human level 3 resolves the drawable "game_human_3".
        int humanResId = getResources().getIdentifier("game_human_" + humanId, "drawable", AppInfo.packageName);
        human.setImageResource(humanResId);

        // cross-fade from the current human to the next one
        if (DataManager.getInstance().getStats().getLevelUpCount() == 1 && deaths < 3) {
            // Runs only while a transition is pending and there are fewer than three deaths;
            // nextHuman holds the next human and fades in over human.
            int nextHumanId = DataManager.getInstance().getStats().calculateHumanLevel();
            int nextHumanResId = getResources().getIdentifier("game_human_" + nextHumanId, "drawable", AppInfo.packageName);

            nextHuman.setImageResource(nextHumanResId);

            // The cross-fade starts one second after creation.
            human.postDelayed(new Runnable() {
                @Override
                public void run() {

                    nextHuman.setVisibility(View.VISIBLE);
                    // Both animations last 1250 ms and start together, so human fades out while
                    // nextHuman fades in; human is hidden only when its own animation ends.
                    YoYo.AnimationComposer fadeOut = YoYo.with(new AlphaScaleWobbleAnimation(1, 0));
                    fadeOut.duration(1250L);
                    fadeOut.onEnd(new YoYo.AnimatorCallback() {
                        @Override
                        public void call(android.animation.Animator animation) {
                            human.setVisibility(View.INVISIBLE);
                        }
                    });

                    YoYo.AnimationComposer fadeIn = YoYo.with(new AlphaScaleWobbleAnimation(0, 1));
                    fadeIn.duration(1250L);
                    fadeIn.onEnd(new YoYo.AnimatorCallback() {
                        @Override
                        public void call(android.animation.Animator animation) {
                            // The stored human level changes only when the fade-in ends, 1250 ms
                            // after both animations start, which is 2250 ms after the post.
                            DataManager.getInstance().getStats().updateHumanLevel();
                        }
                    });

                    fadeOut.playOn(human);
                    fadeIn.playOn(nextHuman);
                }
            }, 1000);
        } else if (deaths >= 3 || (deaths >= 2 && DataManager.getInstance().getGameProgress().getGameLevel() == EconomyManager.getInstance().getMaxLevel())) {
            // let the tombstone fall in place of the human
            if (DataManager.getInstance().getSettings().isTombstoneActive()) {
                Answers.getInstance().logCustom(new CustomEvent("Tombstone fall"));

                // The human is hidden at once; the tombstone appears 500 ms later.
                human.setVisibility(View.INVISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Set before the drop starts, so that buttonRevert treats the tombstone as
                        // the visible figure.
                        tombstoneVisible = true;
                        humanTombstone.setImageDrawable(getTombstoneDrawable());

                        AnimationSet set = new AnimationSet(false);
                        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
                        alpha.setDuration(500);
                        set.addAnimation(alpha);

                        // Starts one own height above its place and falls to its layout position;
                        // the 500 ms fade runs alongside the 1500 ms drop.
                        TranslateAnimation drop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1,
                                Animation.RELATIVE_TO_SELF, 0.0f);

                        drop.setDuration(1500);
                        drop.setInterpolator(new TombstoneInterpolator());
                        set.addAnimation(drop);
                        // fillAfter keeps the final alpha and position once the set ends.
                        set.setFillAfter(true);

                        set.setAnimationListener(new NoOpAnimationListener() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                showRevertButtonAnimated();
                            }

                            @Override
                            public void onAnimationStart(Animation animation) {
                                // The sound plays 375 ms after the drop begins.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        SoundManager.playSound(8);
                                    }
                                }, 375);
                            }
                        });

                        humanTombstone.startAnimation(set);
                    }
                }, 500);
            } else {
                // With the setting off, no tombstone is drawn and tombstoneVisible stays false, so
                // the first revert press brings the tombstone in.
                showRevertButtonAnimated();
            }
        }

        // setup achievements badge
        achievementArrow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Example: a 190 px wide arrow gives a 50 px square badge, a right margin of 33 px and a
        // top margin of 10 px.
        int badgeDimensions = (int) (achievementArrow.getMeasuredWidth() / 3.8);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) achievementBadge.getLayoutParams();
        layoutParams.width = badgeDimensions;
        layoutParams.height = badgeDimensions;
        layoutParams.rightMargin = (int) (badgeDimensions / 1.5);
        layoutParams.topMargin = badgeDimensions / 5;
        // badgeUpdateCount becomes 1 here, so this call never animates.
        refreshAchievementBadge();

        // remove any panel fragment left over, if present
        fragmentManager = getFragmentManager();

        for (StatsPanel panel : StatsPanel.values()) {
            String fragmentTag = panel.name();
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);

            if (fragment != null) {
                fragmentManager.beginTransaction().remove(fragment).commit();
                findViewById(R.id.layout_panels).animate().translationY(0).setDuration(0);

                final ImageView view;

                if (panel == StatsPanel.ACHIEVEMENTS) {
                    view = achievementArrow;
                } else if (panel == StatsPanel.STATS) {
                    view = statsArrow;
                } else {
                    // NULL has no arrow to clear.
                    view = null;
                }

                if (view != null) {
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.clearColorFilter();
                        }
                    });
                }
            }
        }

        Crashlytics.log("Stats Activity created");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Requests a garbage collection after teardown.
        Runtime.getRuntime().gc();
    }

    /**
     * Both arrows call this method. The panel toggles only after the 100 ms pulse ends, chosen by
     * view id; a view with any other id just pulses.
     */
    public void arrowClick(final View view) {
        SoundManager.playSound(1);

        YoYo.AnimationComposer pulseOut = YoYo.with(Techniques.Pulse);
        pulseOut.interpolate(new AccelerateDecelerateInterpolator());
        pulseOut.duration(100L);

        pulseOut.onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(android.animation.Animator animation) {
                switch (view.getId()) {
                    case R.id.arrow_stats:
                        toggleStatsPanel();
                        break;
                    case R.id.achievement_arrow:
                        toggleAchievementsPanel();
                        break;
                }
            }
        });

        pulseOut.playOn(view);
    }

    @Override
    public void onBackPressed() {
        // The close listener runs before leaving. GameActivity then starts with the reverse zoom
        // transition, and finish() keeps this screen off the task.
        notifyCloseListener();

        startActivity(new Intent(this, GameActivity.class));
        overridePendingTransition(R.anim.view_zoom_fade_in_reverse, R.anim.view_zoom_fade_out_reverse);

        finish();
    }

    /**
     * NULL opens stats, and STATS closes it. From ACHIEVEMENTS, the same call notifies the close
     * listener, removes the achievements panel and opens stats.
     */
    public final void toggleStatsPanel() {
        switch (currentPanel) {
            case STATS:
                // Closing stats removes its fragment, as switching to achievements does.
                removeFragment(statsFragment);
                moveArrowsIn(StatsPanel.NULL);
                currentPanel = StatsPanel.NULL;
                break;
            case NULL:
                moveArrowsOut(StatsPanel.STATS);
                // Each opening creates a new fragment, since the previous one was removed when
                // stats closed.
                statsFragment = new StatsFragment();
                showFragment(statsFragment, StatsPanel.STATS);
                currentPanel = StatsPanel.STATS;
                break;
            case ACHIEVEMENTS:
                notifyCloseListener();
                removeFragment(achievementsFragment);
                moveArrowsIn(StatsPanel.NULL);
                currentPanel = StatsPanel.NULL;

                // The NULL state set above is only intermediate; both slides are requested in this
                // one call.
                moveArrowsOut(StatsPanel.STATS);
                statsFragment = new StatsFragment();
                showFragment(statsFragment, StatsPanel.STATS);
                currentPanel = StatsPanel.STATS;
                break;
        }
    }

    /**
     * Works like toggleStatsPanel with the roles swapped. Each new AchievementsFragment gets this
     * activity as its listener, so its changes reach onAchievementsChanged.
     */
    public final void toggleAchievementsPanel() {
        switch (currentPanel) {
            case NULL:
                moveArrowsOut(StatsPanel.ACHIEVEMENTS);

                achievementsFragment = new AchievementsFragment();
                achievementsFragment.setListener(this);
                showFragment(achievementsFragment, StatsPanel.ACHIEVEMENTS);

                currentPanel = StatsPanel.ACHIEVEMENTS;
                break;
            case STATS:
                removeFragment(statsFragment);
                moveArrowsIn(StatsPanel.NULL);
                currentPanel = StatsPanel.NULL;

                moveArrowsOut(StatsPanel.ACHIEVEMENTS);
                achievementsFragment = new AchievementsFragment();
                achievementsFragment.setListener(this);
                showFragment(achievementsFragment, StatsPanel.ACHIEVEMENTS);
                currentPanel = StatsPanel.ACHIEVEMENTS;
                break;
            case ACHIEVEMENTS:
                // The listener runs before the fragment is removed.
                notifyCloseListener();
                removeFragment(achievementsFragment);
                moveArrowsIn(StatsPanel.NULL);
                currentPanel = StatsPanel.NULL;
                break;
        }
    }

    /**
     * The null check covers the case where setCloseListener was never called.
     */
    public final void notifyCloseListener() {
        if (closeListener != null) {
            closeListener.onClosed();
        }
    }

    /**
     * The view becomes visible first, then fades in over 500 ms, and fillAfter keeps it opaque.
     */
    public final void showRevertButtonAnimated() {
        buttonRevert.setVisibility(View.VISIBLE);

        Animation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(500);
        alpha.setFillAfter(true);

        buttonRevert.startAnimation(alpha);
    }

    /**
     * The swap runs after the 200 ms bounce ends. Alphas are only 0 or 1, and human and the
     * tombstone fade in opposite directions, so exactly one ends visible. The stored setting flips
     * in step with tombstoneVisible.
     */
    public void buttonRevert(final View view) {
        SoundManager.playSound(1);

        YoYo.AnimationComposer animation = YoYo.with(new ScaleBounceAnimation());
        animation.interpolate(new AccelerateDecelerateInterpolator());
        animation.duration(200L);
        animation.onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(android.animation.Animator animator) {
                // Example: tombstone shown gives from=1, to=0, so the tombstone fades 1→0 and
                // human fades 0→1.
                int fromVisibility = tombstoneVisible ? 1 : 0;
                int toVisibility = !tombstoneVisible ? 1 : 0;

                tombstoneVisible = !tombstoneVisible;
                DataManager.getInstance().getSettings().toggleTombstoneActive();

                AlphaAnimation tombstoneFade = new AlphaAnimation(fromVisibility, toVisibility);
                tombstoneFade.setDuration(750);
                tombstoneFade.setFillAfter(true);

                AlphaAnimation humanFade = new AlphaAnimation(toVisibility, fromVisibility);
                humanFade.setDuration(750);
                humanFade.setFillAfter(true);

                // human may have been hidden when the tombstone fell; the alpha decides now.
                human.setVisibility(View.VISIBLE);
                human.startAnimation(humanFade);

                // The bitmap and its text are rebuilt on every toggle.
                humanTombstone.setImageDrawable(getTombstoneDrawable());
                humanTombstone.startAnimation(tombstoneFade);
            }
        });

        animation.playOn(view);
    }

    /**
     * Decodes the tombstone image into a mutable copy and draws the localized tombstone string on
     * it. The text is centred horizontally, and its middle sits at 72.5% of the bitmap height.
     * Each call returns a new bitmap.
     */
    public final BitmapDrawable getTombstoneDrawable() {
        String tombstoneText = getString(R.string.stats_tombstone);

        Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.stats_tombstone);
        Bitmap.Config bitmapConfig = originalBitmap.getConfig();

        // getConfig can return null for some formats; ARGB_8888 is the fallback.
        if (bitmapConfig == null) {
            bitmapConfig = Bitmap.Config.ARGB_8888;
        }

        // Canvas needs a mutable bitmap, hence the copy with the mutable flag set.
        Bitmap resultBitmap = originalBitmap.copy(bitmapConfig, true);
        Canvas canvas = new Canvas(resultBitmap);

        TextPaint stringPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        stringPaint.setColor(Color.rgb(29, 28, 28));
        stringPaint.setTypeface(FontType.TRAJAN_PRO.loadTypeface(getBaseContext()));

        LocaleManager.Language language = LocaleManager.getInstance().getLanguage();

        // Defaults: text size is width/19, line spacing is normal, and a scale of 0 means the
        // paint keeps its own horizontal scale. EN, DE and PL override parts of this; all other
        // languages use the defaults.
        float textScaleX = 0;
        float textSizeDenominator = 19;
        float lineSpacing = 1.0f;

        switch (language) {
            case EN:
                textScaleX = 0.95f;
                textSizeDenominator = 20f;
                lineSpacing = 0.85f;
                break;
            case DE:
                textSizeDenominator = 20f;
                break;
            case PL:
                textScaleX = 0.825f;
                break;
        }

        // Example: a 400 px wide bitmap gives 20 px text for EN and DE, and 400/19 ≈ 21 px for the
        // rest.
        stringPaint.setTextSize(resultBitmap.getWidth() / textSizeDenominator);

        if (textScaleX != 0) {
            stringPaint.setTextScaleX(textScaleX);
        }

        stringPaint.setShadowLayer(1f, 0.5f, 0.5f, Color.rgb(160, 160, 160));

        Rect bounds = new Rect();
        stringPaint.getTextBounds(tombstoneText, 0, tombstoneText.length(), bounds);

        // The layout is exactly as wide as the measured text bounds.
        int layoutWidth = bounds.width();
        StaticLayout textLayout = new StaticLayout(tombstoneText, stringPaint, layoutWidth, Layout.Alignment.ALIGN_CENTER, lineSpacing, 0, false);

        // Example: a 400 px bitmap and 200 px of text give x = 100; a 600 px tall bitmap and a 60
        // px layout give y = 435 − 30 = 405.
        float positionX = (resultBitmap.getWidth() - layoutWidth) / 2;
        float positionY = resultBitmap.getHeight() * 0.725f - textLayout.getHeight() / 2;

        // save and restore keep the translate from affecting later drawing on this canvas.
        canvas.save();
        canvas.translate(positionX, positionY);
        textLayout.draw(canvas);
        canvas.restore();

        return new BitmapDrawable(getResources(), resultBitmap);
    }

    /**
     * The badge text must already parse as an integer, since parseInt reads it as the previous
     * count. A count of zero hides the badge.
     */
    public final void refreshAchievementBadge() {
        int unviewedCount = DataManager.getInstance().getStats().getUnviewedAchievementCount();
        int previousCount = Integer.parseInt(achievementBadge.getText().toString());

        int visibilityStateBefore = achievementBadge.getVisibility();
        achievementBadge.setVisibility(unviewedCount == 0 ? View.INVISIBLE : View.VISIBLE);
        achievementBadge.setText(String.valueOf(unviewedCount));

        badgeUpdateCount++;

        // Example: going from 0 to 2 shows the badge with a pop-in, 2 to 1 pulses it, and 1 to 0
        // pops it out. An unchanged count with the same visibility does nothing.
        if (badgeUpdateCount > 1) {
            if (achievementBadge.getVisibility() != visibilityStateBefore) {
                Animation popInOut = AnimationUtils.loadAnimation(getBaseContext(),
                        achievementBadge.getVisibility() == View.VISIBLE ? R.anim.badge_pop_in : R.anim.badge_pop_out);

                achievementBadge.startAnimation(popInOut);
            } else if (achievementBadge.getVisibility() == visibilityStateBefore && achievementBadge.getVisibility() == View.VISIBLE && previousCount != unviewedCount) {
                Animation pulseIn = AnimationUtils.loadAnimation(getBaseContext(), R.anim.badge_pulse);
                achievementBadge.startAnimation(pulseIn);
            }
        }
    }

    public final void showFragment(Fragment fragment, StatsPanel panel) {
        try {
            // The fragment is not added to the back stack, so back never pops a panel;
            // onBackPressed leaves the screen instead. Exceptions are swallowed, and callers
            // update currentPanel either way.
            fragmentManager.beginTransaction().setCustomAnimations(R.animator.panel_slide_in, R.animator.panel_slide_out).add(R.id.stats_panel_container, fragment, panel.name()).disallowAddToBackStack().commit();
        } catch (Exception e) {
            // silence
        }
    }

    public final void removeFragment(Fragment fragment) {
        try {
            // Uses the same slide animators as showFragment, and exceptions are swallowed in the
            // same way.
            fragmentManager.beginTransaction().setCustomAnimations(R.animator.panel_slide_in, R.animator.panel_slide_out).remove(fragment).disallowAddToBackStack().commit();
        } catch (Exception e) {
            // silence
        }
    }

    public final void moveArrowsOut(final StatsPanel panel) {
        View layoutPanels = findViewById(R.id.layout_panels);
        int height = AndroidUtils.getScreenHeight();

        // Example: on a 1920 px screen the panel area moves up about 893 px over 600 ms, and the
        // arrow highlight is applied when the slide starts.
        layoutPanels.animate().translationY((float) (-height / 2.15)).setDuration(600).setListener(new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                applyArrowHighlight(panel);
            }
        });
    }

    public final void moveArrowsIn(final StatsPanel panel) {
        View layoutPanels = findViewById(R.id.layout_panels);
        // Returns to the resting position over 500 ms and applies the highlight when the slide
        // starts.
        layoutPanels.animate().translationY(0).setDuration(500).setListener(new AnimationEndListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                applyArrowHighlight(panel);
            }
        });
    }

    /**
     * The arrow of the open panel is dimmed by multiplying with gray 123, and the other arrow is
     * cleared; NULL clears both.
     */
    public final void applyArrowHighlight(StatsPanel panel) {
        switch (panel) {
            case STATS:
                achievementArrow.clearColorFilter();
                statsArrow.setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);
                break;
            case NULL:
                achievementArrow.clearColorFilter();
                statsArrow.clearColorFilter();
                break;
            case ACHIEVEMENTS:
                statsArrow.clearColorFilter();
                achievementArrow.setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);
                break;
        }
    }

    @Override
    public void onAchievementsChanged() {
        refreshAchievementBadge();
    }

    /**
     * NULL means no panel is open; the names also serve as fragment tags.
     */
    public enum StatsPanel {
        NULL, STATS, ACHIEVEMENTS
    }

    /**
     * Registered as the rewarded video callback in onCreate; a finished video doubles the away money.
     */
    public class RewardedVideoListener extends com.galnotix.mybb.listeners.RewardedVideoListener {

    }

    /**
     * Four pieces of the form 8·(x−c)²+base that meet near 1.0 at each boundary. At 0.3535, the
     * first piece gives 8·0.3535² ≈ 1.000 and the second gives 8·(−0.1937)²+0.7 ≈ 1.000. The later
     * pieces dip to 0.7, 0.9 and 0.95 at their vertices, which makes three shrinking bounces.
     */
    public class TombstoneInterpolator extends BounceInterpolator {
        @Override
        public float getInterpolation(float input) {
            if (input < 0.3535f) {
                return scaleSquare(input);
            } else if (input < 0.7408f) {
                return scaleSquare(input - 0.54719f) + 0.7f;
            } else if (input < 0.9644f) {
                return scaleSquare(input - 0.8526f) + 0.9f;
            } else {
                return scaleSquare(input - 1.0435f) + 0.95f;
            }
        }

        /**
         * Example: 0.25 gives 8·0.0625 = 0.5.
         */
        public final float scaleSquare(float f) {
            return f * f * 8f;
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setCloseListener(FragmentCloseListener closeListener) {
        this.closeListener = closeListener;
    }
}
