/*
 * Runs a timed two-team contest screen with a blue side and an orange side. onCreate removes
 * leftover dialogs, maps each TeamSide to its score board, label and tap button, and opens the
 * settings dialog. Confirming settings plays a countdown animation, then a Timer runs a
 * CountdownTask every second. The menu pauses and resumes that task, and the results dialog reads
 * both scores from the score boards. Every exit path (cancelled settings, menu exit, finished
 * results, back press during settings) goes through launchGame, which clears state, starts
 * GameActivity and finishes this activity.
 */
package com.galnotix.mybb.ui.activities.contest;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.galnotix.mybb.R;
import com.galnotix.mybb.listeners.AnimationEndListener;
import com.galnotix.mybb.listeners.RewardedVideoListener;
import com.galnotix.mybb.ui.activities.game.GameActivity;
import com.galnotix.mybb.utils.AdManager;
import com.galnotix.mybb.utils.ScaleDownAnimation;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.galnotix.mybb.views.ScoreBoard;
import com.galnotix.mybb.views.TimeoutBaseActivity;
import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;

import java.util.Map;
import java.util.Timer;

public class ContestActivity extends TimeoutBaseActivity implements InterstitialCallbacks {

    public ContestSettingsFragment settingsFragment;
    public ContestMenuFragment menuFragment;
    public ContestResultsFragment resultsFragment;
    /**
     * Created in SettingsHandler once the countdown animation calls back, and cancelled and nulled
     * in clearState.
     */
    public Timer timer;
    /**
     * Keyed by side and filled in onCreate. The same map object is handed to both
     * ScoreClickListeners, and clearState nulls only this field, not the listeners' reference.
     */
    public Map<TeamSide, ScoreBoard> scoreBoards;
    public Map<TeamSide, TextView> scoreLabels;

    public ImageView countdownBlue;
    public ImageView countdownOrange;

    public Map<TeamSide, ImageView> sideButtons;
    /**
     * True from onCreate until settings are confirmed. onBackPressed uses it to choose between
     * leaving the screen and opening the menu.
     */
    public boolean settingsShown;
    public CountdownTask countdownTask;
    /**
     * Set by showMenu when no CountdownTask exists yet, cleared by the menu's confirm, and read
     * once when the task is built.
     */
    public boolean startPending;

    @Override
    @SuppressLint("CommitTransaction")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contest);

        ButterKnife.bind(this);

        // Ads are cached and their callbacks registered only when AdManager allows interstitials,
        // so none of the ad callbacks below fire otherwise.
        if (AdManager.getInstance().isInterstitialAllowed()) {
            Appodeal.cache(getHostActivity(), Appodeal.INTERSTITIAL | Appodeal.REWARDED_VIDEO);
            Appodeal.setInterstitialCallbacks(this);
            Appodeal.setRewardedVideoCallbacks(new RewardedVideoHandler());
        }

        getSupportFragmentManager().popBackStack();

        // Removes any dialog fragments the fragment manager still holds under the three tags used
        // in this class. This way the fresh settings dialog created below is the only one on
        // screen.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (String tag : new String[] {
                "menuFragment",
                "resultsFragment",
                "settingsFragment",
        }) {
            Fragment frag = getSupportFragmentManager().findFragmentByTag(tag);
            if (frag != null)
                ft.remove(frag);
        }
        // Allowing state loss keeps the commit from throwing if the activity state has already
        // been saved.
        ft.commitAllowingStateLoss();
        // Init data
        scoreBoards = new ArrayMap<>();
        scoreBoards.put(TeamSide.BLUE, findViewById(R.id.team_blue_count));
        scoreBoards.put(TeamSide.ORANGE, findViewById(R.id.team_orange_count));

        scoreLabels = new ArrayMap<>();
        scoreLabels.put(TeamSide.BLUE, findViewById(R.id.team_blue_count_label));
        scoreLabels.put(TeamSide.ORANGE, findViewById(R.id.team_orange_count_label));

        sideButtons = new ArrayMap<>();
        // Each side button gets a ScoreClickListener bound to its side and to the shared
        // score-board map. The buttons are also kept in sideButtons so showResults can disable
        // them and SettingsHandler can reveal them.
        ImageView sideButton = findViewById(R.id.team_blue_button);
        sideButton.setOnClickListener(new ScoreClickListener(scoreBoards, TeamSide.BLUE));
        sideButtons.put(TeamSide.BLUE, sideButton);
        sideButton = findViewById(R.id.team_orange_button);
        sideButton.setOnClickListener(new ScoreClickListener(scoreBoards, TeamSide.ORANGE));
        sideButtons.put(TeamSide.ORANGE, sideButton);

        ContestSettingsFragment fragment = new ContestSettingsFragment();
        fragment.setCallback(new SettingsHandler());
        settingsFragment = fragment;
        // The tag must match the one in the removal loop above, so a restored copy is found and
        // removed on the next onCreate.
        settingsFragment.show(getSupportFragmentManager()
                .beginTransaction().disallowAddToBackStack(), "settingsFragment");
        settingsShown = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clearState cancels the timer, so the CountdownTask stops being scheduled once the
        // activity is gone.
        clearState();
    }

    @Override
    public void onBackPressed() {
        // While settings are open (no contest running yet), back leaves to GameActivity. Otherwise
        // it opens the menu, which pauses the countdown.
        if (settingsShown)
            launchGame();
        else
            showMenu();
    }

    /**
     * Order matters here. clearState cancels the timer before the new activity starts, and finish
     * follows the optional interstitial. clearState is null-checked, so its second call from
     * onDestroy is harmless.
     */
    public final void launchGame() {
        setOverlayVisible(true);
        clearState();
        startActivity(new Intent(ContestActivity.this, GameActivity.class));
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_fade_out);

        // Cached and then shown at once. Whether an ad is ready at that point depends on Appodeal.
        if (AdManager.getInstance().isInterstitialAllowed()) {
            Appodeal.cache(this, Appodeal.INTERSTITIAL);
            Appodeal.show(this, Appodeal.INTERSTITIAL);
        }

        finish();
        Runtime.getRuntime().gc();
    }

    public final void setOverlayVisible(boolean visible) {
        View overlay = findViewById(R.id.overlay);
        if (overlay != null)
            overlay.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The timer is cancelled before its field is nulled. After this call the maps are null, but
     * sideButtons is kept.
     */
    public final void clearState() {
        if (timer != null) timer.cancel();
        settingsFragment = null;
        menuFragment = null;
        resultsFragment = null;
        timer = null;
        scoreLabels = null;
        scoreBoards = null;
        countdownTask = null;
    }

    @SuppressLint("CommitTransaction")
    public final void showMenu() {
        // With no countdown yet, the request is kept in startPending and passed to the
        // CountdownTask built when settings are confirmed. The menu's confirm resumes an
        // existing task and clears a pending request.
        if (countdownTask != null)
            countdownTask.pause();
        else startPending = true;

        // Plays the sound at index 1 before the menu dialog appears.
        SoundManager.playSound(1);

        ContestMenuFragment fragment = new ContestMenuFragment();
        fragment.setMenuListener(new MenuListener() {
            @Override
            public void onCancel() {
                launchGame();
            }

            @Override
            public void onConfirm() {
                if (countdownTask != null) countdownTask.resume();
                startPending = false;
            }
        });
        // The menu's exit calls onCancel, which leaves through launchGame. Its return calls
        // onConfirm, which resumes the countdown.
        menuFragment = fragment;

        menuFragment.show(getSupportFragmentManager()
                .beginTransaction().disallowAddToBackStack(), "menuFragment");
    }

    /**
     * The side buttons are disabled first, so no score can change after the results appear. The
     * isFinishing check skips adding the dialog once launchGame has finished the activity.
     */
    public void showResults() {
        SoundManager.playSound(3);

        sideButtons.get(TeamSide.BLUE).setClickable(false);
        sideButtons.get(TeamSide.ORANGE).setClickable(false);

        if (!isFinishing()) {
            ContestResultsFragment fragment = new ContestResultsFragment();
            // Each board's text must parse as a decimal long, or parseLong throws
            // NumberFormatException. setBlueScore must run before setOrangeScore because it
            // creates the map that setOrangeScore writes into.
            fragment.setBlueScore(Long.parseLong(scoreBoards.get(TeamSide.BLUE).getString()));
            fragment.setOrangeScore(Long.parseLong(scoreBoards.get(TeamSide.ORANGE).getString()));
            fragment.setListener(new OnFinishListener() {
                @Override
                public void onFinish() {
                    launchGame();
                }
            });
            resultsFragment = fragment;

            // Added directly, with no back stack entry, under the tag the onCreate removal loop
            // looks for.
            getSupportFragmentManager().beginTransaction().disallowAddToBackStack()
                    .add(resultsFragment, "resultsFragment").commitAllowingStateLoss();
        }
    }

    /**
     * Click target for both menu buttons bound in ContestActivity_ViewBinding. The menu opens only
     * after a 60 ms scale-down animation on the tapped view ends.
     */
    public void menuButton(View v) {
        SoundManager.playSound(1);

        YoYo.AnimationComposer anim = YoYo.with(new ScaleDownAnimation())
                .interpolate(new AccelerateDecelerateInterpolator())
                .duration(60L).withListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        showMenu();
                    }
                });
        anim.playOn(v);
    }

    /**
     * Of the interstitial callbacks, only onInterstitialShown acts. The others are empty
     * implementations required by InterstitialCallbacks.
     */
    @Override
    public void onInterstitialLoaded(boolean isPrecache) {

    }

    @Override
    public void onInterstitialFailedToLoad() {

    }

    @Override
    public void onInterstitialShown() {
        AdManager.logCustomEvent("Contest Interstitial Shown");
    }

    @Override
    public void onInterstitialClicked() {

    }

    @Override
    public void onInterstitialClosed() {

    }

    @Override
    public void onInterstitialExpired() {

    }

    /**
     * Adds nothing to RewardedVideoListener. It only gives onCreate an instance to register.
     */
    public class RewardedVideoHandler extends RewardedVideoListener {
    }

    /**
     * Receives the settings dialog's result. onConfirm starts the contest with the chosen length
     * in seconds, and onCancel leaves the screen.
     */
    public class SettingsHandler implements SettingsCallback {
        @Override
        public void onConfirm(final int seconds) {
            // Clearing settingsShown here makes a later back press open the menu instead of
            // leaving.
            settingsFragment.getDialog().cancel();
            settingsShown = false;

            // Handed to CountdownAnimator, so the timer, the task and the visible side buttons all
            // wait until this callback is invoked.
            Handler.Callback callback = new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    SoundManager.playSound(3);

                    timer = new Timer();
                    // startPending is read at this moment, so a menu request made before the task
                    // existed is passed into the new task.
                    countdownTask = new CountdownTask(seconds, (ContestActivity) getHostActivity(), startPending);
                    // The first run is one second after scheduling, then one run every 1000 ms.
                    timer.schedule(countdownTask, 1000L, 1000L);
                    countdownTask.start();

                    // The side buttons are revealed only once counting has started.
                    sideButtons.get(TeamSide.BLUE).setVisibility(View.VISIBLE);
                    sideButtons.get(TeamSide.ORANGE).setVisibility(View.VISIBLE);
                    return false;
                }
            };

            CountdownAnimator animator = new CountdownAnimator(countdownBlue, countdownOrange);
            animator.setCallback(callback);
            animator.start();

        }

        @Override
        public void onCancel() {
            launchGame();
        }
    }
}
