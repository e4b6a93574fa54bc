/*
 * Detects a stretch of user inactivity. onUserActivity restarts a chain of 60-second checks, and
 * the third check without a reset applies passive boosts and shows the timeout on the registered
 * view. resetIdleCount zeroes the count without restarting the chain.
 */
package com.galnotix.mybb.listeners;

import android.os.Handler;

import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.utils.AdManager;
import com.galnotix.mybb.views.TimeoutBaseActivity;

public class IdleTimer {

    public static volatile IdleTimer instance;
    private int idleCount = 0;
    private Handler handler;
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            idleCount++;
            // Example: with no reset, checks at 60, 120 and 180 s give counts 1, 2 and 3, so the
            // timeout fires at 180 s and no further check is posted. setView must have been called
            // by then.
            if (idleCount >= 3) {
                EconomyManager.getInstance().applyPassiveBoosts();
                view.showTimeout();
                cancelCheck();
            } else {
                scheduleCheck();
            }
        }
    };
    private TimeoutBaseActivity view;

    private IdleTimer() {
        handler = new Handler();
    }

    public static IdleTimer getInstance() {
        if (instance == null) {
            synchronized (IdleTimer.class) {
                if (instance == null) {
                    instance = new IdleTimer();
                }
            }
        }
        return instance;
    }

    public void onUserActivity() {
        // When video ads are not allowed, no chain is started or restarted.
        if (AdManager.getInstance().isVideoAllowed()) {
            resetIdleCount();
            EconomyManager.getInstance().deactivateUpgrades();
            handler.removeCallbacks(checkRunnable);
            scheduleCheck();
        }
    }

    public void resetIdleCount() {
        idleCount = 0;
    }

    public void cancelCheck() {
        handler.removeCallbacks(checkRunnable);
    }

    private void scheduleCheck() {
        handler.postDelayed(checkRunnable, 60000);
    }

    public void setView(TimeoutBaseActivity view) {
        this.view = view;
    }
}
