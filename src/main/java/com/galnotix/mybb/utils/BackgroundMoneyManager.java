/*
 * Computes and shows earnings made while the game was closed. onGameStopped stores the stop time
 * and a finished flag. A later showIfDue turns the elapsed seconds into a reward through
 * calculateEarnings, credits it to the balance and clears the flag. After 500 ms it adds
 * BackgroundMoneyFragment, whose listener stores its control in the static callback, and
 * onVideoLoaded and onVideoFinished forward to that control once it is set.
 */
package com.galnotix.mybb.utils;

import android.app.Activity;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.crashlytics.android.Crashlytics;
import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.ui.activities.splash.SplashActivity;
import com.galnotix.mybb.ui.common.BackgroundMoneyFragment;
import com.galnotix.mybb.utils.upgrades.EnvironmentUpgradeManager;
import com.galnotix.mybb.utils.upgrades.LevelUpgradeManager;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BackgroundMoneyManager {
    public volatile static BackgroundMoneyManager instance;

    public interface BackgroundMoneyListener {
        void onControlReady(BackgroundMoneyControl control);
    }

    /**
     * Cleared by the first showIfDue that gets past the package and splash checks; it lets that
     * call show the popup without the five-minute gap.
     */
    public boolean firstLaunch = true;

    public interface BackgroundMoneyControl {
        void onVideoLoaded();
        void onVideoFinished();
    }

    /**
     * Set by the fragment once it is ready. Until then, onVideoFinished and onVideoLoaded do nothing.
     */
    public static BackgroundMoneyControl callback = null;

    /**
     * Static and shared by all callers; returns its argument.
     */
    public static BackgroundMoneyControl setCallback(BackgroundMoneyControl backgroundMoneyControl) {
        callback = backgroundMoneyControl;
        return backgroundMoneyControl;
    }

    public static BackgroundMoneyManager getInstance() {
        if (instance == null) {
            synchronized (BackgroundMoneyManager.class) {
                if (instance == null) {
                    instance = new BackgroundMoneyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns whether a control received the event, so callers can tell when no fragment is
     * listening.
     */
    public boolean onVideoFinished() {
        if (callback != null) {
            callback.onVideoFinished();
            return true;
        }
        return false;
    }

    public void onVideoLoaded() {
        if (callback != null) callback.onVideoLoaded();
    }

    /**
     * Set when the popup is scheduled and cleared only inside the delayed task after the fragment
     * is committed.
     */
    public static boolean fragmentPending = false;

    public void showIfDue(final Activity activity, final boolean showAlways) {
        // These early returns happen before firstLaunch is consumed, so a splash screen does not
        // use up the first-launch showing.
        if(!activity.getPackageName().equals(AppInfo.packageName) || activity instanceof SplashActivity) return;
        long currentTime = System.currentTimeMillis();
        long lastTime = DataManager.getInstance().getGameProgress().getStopTime();
        boolean wasFirstLaunch = false;
        if(firstLaunch) {
            wasFirstLaunch = true;
            firstLaunch = false;
        }
        long seconds = 0;
        BigDecimal reward = new BigDecimal(0);
        // Credits only when the stop time is in the past and the finished flag is set; clearing
        // the flag pays each stop once. Example: a stop 600 s ago gives seconds = 600.
        if(lastTime - currentTime < 0 && DataManager.getInstance().getGameProgress().isGameFinished()) {
            seconds = (currentTime - lastTime) / 1000;
            reward = calculateEarnings(seconds);
            DataManager.getInstance().getGameProgress().setGameFinished(false);
            EconomyManager.getInstance().addToBalance(reward);
        }
        // Shown on first launch or after more than five minutes away, when there is something to collect
        if((wasFirstLaunch || currentTime - lastTime > 1000 * 60 * 5) && reward.compareTo(new BigDecimal("0")) != 0 || showAlways) {
            Crashlytics.log("BackgroundMoney start game");
            // The reward is already credited by this point, so for a non-FragmentActivity it is
            // kept but not displayed.
            if (!(activity instanceof FragmentActivity)) return;
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            // The older popup with the same tag is removed so only one is shown;
            // commitAllowingStateLoss avoids an exception after state is saved.
            Fragment older = manager.findFragmentByTag("background_money_fragment");
            if (older != null) {
                manager.beginTransaction().remove(older).commitAllowingStateLoss();
            }
            fragmentPending = true;
            final long finalSeconds = seconds;
            final BigDecimal finalReward = reward;
            // Captured values are copied into finals for the runnable, which runs on the calling
            // thread's looper 500 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BackgroundMoneyFragment fragment = new BackgroundMoneyFragment();
                    fragment.reset();
                    fragment.setTimeText(finalSeconds);
                    fragment.setReward(finalReward);
                    fragment.setShowInterstitial(showAlways);
                    fragment.setRewardListener(new BackgroundMoneyListener() {
                        @Override
                        public void onControlReady(BackgroundMoneyControl control) {
                            BackgroundMoneyManager.setCallback(control);
                        }
                    });
                    ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.view_zoom_fade_in_reverse, R.anim.view_zoom_fade_out_reverse).disallowAddToBackStack()
                            .add(fragment, "background_money_fragment").commitAllowingStateLoss();
                    fragmentPending = false;
                }
            }, 500);
        }
    }

    public void onGameStopped() {
        Crashlytics.log("BackgroundMoney finish game");
        long currentTime = System.currentTimeMillis();
        // Updates only when the stored stop time is earlier than now plus 24 hours. A stored time
        // more than a day ahead is kept, and the finished flag is not set.
        if(DataManager.getInstance().getGameProgress().getStopTime() - (currentTime + 1000 * 60 * 60 * 24) < 0) {
            DataManager.getInstance().getGameProgress().setStopTime(currentTime);
            DataManager.getInstance().getGameProgress().setGameFinished(true);
        }
    }

    public BigDecimal calculateEarnings(long seconds) {
        // percent = bonus × 3, income per second = total income × percent / 100 floored to 5
        // decimals, and the product with seconds is floored to a whole number. Example: bonus 5,
        // total income 200 and 600 s give 30 per second and 18000.
        float bonus = LevelUpgradeManager.getInstance().getEffect(1) + EnvironmentUpgradeManager.getInstance().getCurrentBonus();
        BigDecimal percent = new BigDecimal(bonus * 3);
        BigDecimal incomePerSecond = EconomyManager.getInstance().getTotalIncome().multiply(percent).divide(new BigDecimal(100), 5, RoundingMode.FLOOR);
        return new BigDecimal(seconds).multiply(incomePerSecond).setScale(0, RoundingMode.FLOOR);
    }
}
