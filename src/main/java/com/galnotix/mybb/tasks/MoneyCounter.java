/*
 * Runs the economy tick on one background thread while the game is in the foreground. start
 * schedules MoneyTicker and stop cancels it. Each tick advances the economy by 1.75 seconds and
 * periodically saves it.
 */
package com.galnotix.mybb.tasks;

import androidx.annotation.NonNull;

import com.galnotix.mybb.economy.EconomyManager;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class MoneyCounter {

    public static volatile MoneyCounter instance;
    private final int periodMillis = 1750;
    private long tickCount = 0;
    private ScheduledThreadPoolExecutor executor;
    private MoneyTicker ticker;
    private ScheduledFuture future;

    private MoneyCounter() {
        executor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            int threadIndex = 0;
            String threadName = "Money Count Thread";

            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, threadName + "-" + threadIndex++);
            }
        });

        ticker = new MoneyTicker();
    }

    public static MoneyCounter getInstance() {
        if (instance == null) {
            synchronized (MoneyCounter.class) {
                if (instance == null) {
                    instance = new MoneyCounter();
                }
            }
        }
        return instance;
    }

    public void stop() {
        if (future != null) {
            // cancel(false) lets a tick that is already running finish, and clearing future lets a
            // later start schedule again.
            future.cancel(false);
            future = null;
        }
    }

    public void start() {
        // Repeated starts do nothing while a schedule is active. The fixed delay counts from the
        // end of one tick to the start of the next.
        if (future == null)
            future = executor.scheduleWithFixedDelay(ticker, periodMillis, periodMillis, TimeUnit.MILLISECONDS);
    }

    private class MoneyTicker implements Runnable {

        @Override
        public void run() {
            // The flag is true when tickCount is 0, 3, 6 and so on, that is on every third tick.
            EconomyManager.getInstance().tick(1.75, tickCount % 3 == 0);

            if (tickCount % 18 == 0) { // Every 18th tick is every 31.5 seconds
                // The first tick after creation also saves, since the count starts at 0. stop does
                // not clear the count, so the cycle carries over between sessions.
                tickCount = 0;
                EconomyManager.getInstance().saveState();
            }
            tickCount++;
        }
    }
}
