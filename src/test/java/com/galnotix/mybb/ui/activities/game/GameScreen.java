package com.galnotix.mybb.ui.activities.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;

import com.galnotix.mybb.AppStart;
import com.galnotix.mybb.listeners.ForegroundListener;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the app from its launcher up to the game screen and drives it like a player. */
public final class GameScreen {

    private GameScreen() {
    }

    /**
     * Launcher -> splash -> game screen. The app's singletons outlive a test's Application, so the
     * foreground listener is registered anew and the last test's income loop stopped first.
     */
    public static ActivityController<GameActivity> open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ForegroundListener.instance = null;
        ForegroundListener.getInstance(app);
        if (DumbbellGame.incomeTask != null) {
            DumbbellGame.incomeTask.stop();
            DumbbellGame.incomeTask = null;
        }
        AppStart.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next = AppStart.runUntilHandOver(app, 20_000);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, next).setup();
        idle(1000);
        return game;
    }

    public static void idle(long millis) {
        AppStart.idle(Duration.ofMillis(millis));
    }

    /** Runs the main looper and lets background threads work until the condition holds. */
    public static void waitUntil(BooleanSupplier condition, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle(20);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** A finger down and up on the view, at (x, y) from its top left corner, through the window. */
    public static void tap(Activity activity, View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0);
            activity.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Clicks a view and lets its press animation end. */
    public static void click(View view) {
        assertTrue(view.performClick());
        idle(1200);
    }

    @SuppressWarnings("unchecked")
    public static <T extends DialogFragment> T dialog(FragmentActivity activity, String tag) {
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    public static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }
}
