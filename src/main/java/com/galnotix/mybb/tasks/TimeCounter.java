/*
 * Adds play time once a minute on one background thread, from start until stop. A minute counts
 * only when the screen is on and the app is in the foreground, and each counted minute is followed
 * by a check of the time-based achievements.
 */
package com.galnotix.mybb.tasks;

import androidx.annotation.NonNull;

import com.galnotix.mybb.Game;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.listeners.ForegroundListener;
import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.utils.achievements.AchievementManager;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class TimeCounter {
    public static volatile TimeCounter instance;
    private ScheduledThreadPoolExecutor executor;

    private ScheduledFuture future;
    private TimeTicker ticker;

    private TimeCounter() {

        // A single core thread, named with a rising index, runs every tick in order.
        executor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            int threadIndex = 0;
            String threadName = "Time Count Thread";
            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, threadName+"-"+(threadIndex++));
            }
        });

        ticker = new TimeTicker();

    }

    public static TimeCounter getInstance() {
        if (instance == null) {
            synchronized (TimeCounter.class) {
                if (instance == null) {
                    instance = new TimeCounter();
                }
            }
        }
        return instance;
    }

    /**
     * cancel(false) lets a running tick finish, and clearing future lets a later start schedule
     * again.
     */
    public void stop() {
        if (future != null) {
            future.cancel(false);
            future = null;
        }
    }

    public void start() {
        // Further starts do nothing while a schedule is active, so start can be called on every
        // return from the background.
        if (future == null) {
            // The first tick comes 60 s after start, so a session shorter than a minute adds no
            // time.
            future = executor.scheduleWithFixedDelay(ticker, 60000, 60000, TimeUnit.MILLISECONDS);
        }
    }

    private class TimeTicker implements Runnable {
        @Override
        public void run() {
            // If no listener exists yet, getInstance creates and registers one whose foreground
            // flag starts false, so that tick is not counted.
            if (AndroidUtils.isScreenOn() && ForegroundListener.getInstance(Game.getInstance().getApplicationContext()).isForeground()) {
                DataManager.getInstance().getStats().incrementPlayTime();

                AchievementManager.getInstance().checkTimeAchievements();
            }
        }
    }
}
