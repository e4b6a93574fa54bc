package com.galnotix.mybb.ui.activities.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.ui.activities.settings.SettingsActivity;
import com.galnotix.mybb.utils.BackgroundMoneyManager;
import com.galnotix.mybb.utils.achievements.Achievement;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.galnotix.mybb.views.TimeoutBaseActivity;

/**
 * Shared game screen logic: one-time prompts, the quit dialog and navigation away.
 */
@SuppressLint("Registered")
public class GameActivity2 extends TimeoutBaseActivity {

    public void setOverlayVisible(boolean visible) {
        View overlay = findViewById(R.id.overlay);
        if (overlay != null) {
            // GONE rather than INVISIBLE when hidden, so the overlay takes no layout space.
            overlay.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public boolean hasEnoughProgress() {
        return DataManager.getInstance().getGameProgress().getOwnedCount() >= 4;
    }

    /**
     * Shows at most one prompt per call, in this order: tutorial, endless mode, rate.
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
        if (showRatePromptIfDue()) {
        }
    }

    public final boolean showEndlessModeIfReady() {
        // Shown only at level 3, and only once, because the flag is set as soon as the fragment is
        // shown.
        if (DataManager.getInstance().getGameProgress().getGameLevel() == 3
                && !DataManager.getInstance().getGameProgress().isEndlessNotification()) {
            showFragment(new EndlessModeFragment(), "infinite_mode_fragment");
            DataManager.getInstance().getGameProgress().setEndlessNotification();
            return true;
        }
        return false;
    }

    public final boolean showRatePromptIfDue() {
        // The counter goes up only on calls where neither the tutorial nor endless mode was shown.
        // From the 25th such call on, the prompt shows each time until "rate_disabled" is set.
        SharedPreferences prefs1 = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        int launches = prefs1.getInt("rate_numOfAccess", 0);
        prefs1.edit().putInt("rate_numOfAccess", ++launches).apply();
        if (!BackgroundMoneyManager.fragmentShowing && launches >= 25 && Achievement.TIME_1.isUnlocked()
                && !prefs1.getBoolean("rate_disabled", false)) {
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
        if (!DataManager.getInstance().getGameProgress().isTutorialShown()) {
            // Marked before showing, so the tutorial appears once even if its fragment is closed
            // early.
            DataManager.getInstance().getGameProgress().setTutorialShown();
            showFragment(new TutorialFragment(), "tutorial_fragment");
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        SoundManager.playSound(1);
        showFragment(new QuitFragment(), "quit_fragment");
    }

    public void exitToSettings(boolean openLang) {
        setOverlayVisible(true);
        Intent intent = new Intent(this, SettingsActivity.class);
        if (openLang)
            intent.putExtra(SettingsActivity.langFragmentTag, true);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        // The target activity replaces this one, so back does not return here.
        finish();
    }

    public void navigateTo(Class<? extends Activity> targetActivity, boolean playBloop) {
        setOverlayVisible(true);
        if (playBloop) {
            SoundManager.playSound(1);
        }
        startActivity(new Intent(this, targetActivity));
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
        finish();
    }
}
