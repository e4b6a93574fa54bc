/*
 * Tracks whether the app as a whole is in the foreground from activity lifecycle events, and
 * starts or stops game-wide work when that state flips. A resume cancels any pending stop check,
 * and a pause posts one 500 ms later, so moving between activities within that window does not
 * count as leaving. A return from the background starts music and the time and money counters and
 * decides whether an interstitial is due. A confirmed leave schedules a reminder, saves the
 * economy and stops the same work.
 */
package com.galnotix.mybb.listeners;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.galnotix.mybb.Game;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.tasks.MoneyCounter;
import com.galnotix.mybb.tasks.TimeCounter;
import com.galnotix.mybb.ui.activities.CrashActivity;
import com.galnotix.mybb.ui.activities.splash.SplashActivity;
import com.galnotix.mybb.utils.AdManager;
import com.galnotix.mybb.utils.AppInfo;
import com.galnotix.mybb.utils.BackgroundMoneyManager;

import java.util.Calendar;

public class ForegroundListener implements Application.ActivityLifecycleCallbacks {

    public static volatile ForegroundListener instance;
    /**
     * Counts returns from the background, and an interstitial is due when the incremented value is
     * a multiple of 3. Starting at 2 makes the first counted return reach 3, so ads fall on
     * returns 1, 4, 7 and so on.
     */
    private int returnCount = 2;
    private boolean inForeground = false;
    private Handler handler = new Handler();
    private Runnable pendingRunnable;

    /**
     * Cleared on resume and set on pause, so the delayed check can tell whether a resume came
     * after it was posted.
     */
    private boolean paused = true;
    private boolean skipAd;

    private ForegroundListener() {

    }

    public static ForegroundListener getInstance(Application application) {
        if (instance == null) {
            instance = new ForegroundListener();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * If no instance exists yet, it is created through the application context. An
     * IllegalStateException is thrown when that context is not an Application.
     */
    public static ForegroundListener getInstance(Context context) {
        if (instance == null) {
            if (context.getApplicationContext() instanceof Application) {
                return getInstance((Application) context.getApplicationContext());
            }
            throw new IllegalStateException("Foreground is not initialised and cannot obtain the Application object");
        }
        return instance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        // Read before inForeground is set, so it is true only at launch or on the first resume
        // after a confirmed leave.
        boolean wasBackground = !inForeground;
        inForeground = true;

        // Cancelling here makes a pause followed quickly by this resume look like one unbroken
        // foreground session.
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }

        String className = activity.getClass().getName();
        boolean isAppClass = className.contains(AppInfo.packageName);

        if (isAppClass && !(activity instanceof CrashActivity)) {

            boolean interstitialDue = false;
            if (wasBackground) {
                // On the splash screen, or when interstitials are disallowed, returnCount and
                // skipAd stay untouched, so that return is not counted.
                if (AdManager.getInstance().isInterstitialAllowed() && !(activity instanceof SplashActivity)) {
                    // After skipNextAd the decrement and this increment cancel out, and skipAd
                    // suppresses the ad, so the cycle is not shifted.
                    interstitialDue = ++returnCount % 3 == 0 && !skipAd;
                    if (skipAd) skipAd = false;
                }
                onGameStarted();
            }

            // Runs on every resume of a non-splash app activity, not only after a return.
            // interstitialDue is true only when this resume was a due counted return.
            if (!(activity instanceof SplashActivity)) BackgroundMoneyManager.getInstance().showIfDue(activity, interstitialDue);
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }

        // Captured now because the check runs later. The game work below runs only if the paused
        // activity's class is in the app package.
        final String className = activity.getClass().getName();
        pendingRunnable = new Runnable() {
            public void run() {
                // inForeground false means the app has already stopped. paused false means a
                // resume came after this check was posted.
                if (inForeground && paused) {
                    inForeground = false;
                    if (className.contains(AppInfo.packageName)) {
                        if (DataManager.getInstance().getSettings().isTimeNotification()) {
                            scheduleNotification();
                        }

                        BackgroundMoneyManager.getInstance().onGameStopped();
                        EconomyManager.getInstance().saveState();
                        onGameStopped();
                    }
                }
            }
        };
        // Example: a pause at 0 ms followed by a resume at 200 ms removes this check. With no
        // resume, it fires at 500 ms.
        handler.postDelayed(pendingRunnable, 500);
    }

    /**
     * Example: with returnCount at 5, a skip makes it 4. The next counted return raises it back to
     * 5 without an ad, and the one after reaches 6 and shows the ad as planned.
     */
    public void skipNextAd() {
        skipAd = true;
        returnCount--;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * An intent with the same action and request code 100 gives a matching PendingIntent.
     * Cancelling it first leaves only one reminder, set one hour thirty minutes from now.
     */
    private void scheduleNotification() {
        DataManager dataManager = DataManager.getInstance();

        if (!dataManager.getSettings().isTimeNotification()) {
            return;
        }

        Context context = Game.getInstance().getApplicationContext();
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("com.galnotix.SHOW_NOTIFICATION");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.HOUR, 1);
            calendar.add(Calendar.MINUTE, 30);
            // From KitKat on, set may be delivered inexactly, so setExact keeps the reminder on
            // time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
            }
        }
    }

    private void onGameStarted() {
        Game.getInstance().startBackgroundMusic();
        TimeCounter.getInstance().start();
        MoneyCounter.getInstance().start();
        Crashlytics.log("Foreground listener: Game started");
    }

    private void onGameStopped() {
        Game.getInstance().stopBackgroundMusic();
        TimeCounter.getInstance().stop();
        MoneyCounter.getInstance().stop();
        Crashlytics.log("Foreground listener: Game stopped");
    }

    public boolean isForeground() {
        return inForeground;
    }
}
