package com.galnotix.mybb.ui.activities.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.galnotix.mybb.AppStart;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.listeners.ForegroundListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the app from its launcher up to the game screen and plays it. */
public final class GameScreen {

    private GameScreen() {
    }

    /**
     * Launcher, splash, game screen. The app's singletons outlive a test's Application: the
     * foreground listener is registered with this one and the last income loop stopped.
     */
    public static ActivityController<GameActivity> open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.unregisterActivityLifecycleCallbacks(ForegroundListener.instance);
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

    public static void waitUntil(BooleanSupplier condition, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle(20);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** A finger down and up at (x, y) from the view's corner, through the window. */
    public static void tap(FragmentActivity activity, View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0));
        }
    }

    public static void click(View view) {
        assertTrue(view.performClick());
        idle(1200);
    }

    @SuppressWarnings("unchecked")
    public static <T> T dialog(FragmentActivity activity, String tag) {
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static BigDecimal balance() {
        return new BigDecimal(EconomyManager.getInstance().getBalanceText().replace(",", ""));
    }

    /** Opens the game menu and picks a row: 0 settings, 1 language, 2 info. */
    public static void chooseFromMenu(GameActivity game, int row) {
        click(game.findViewById(com.galnotix.mybb.R.id.menu));
        ListView list = ((MenuFragment) dialog(game, "menu_fragment")).getView().findViewById(com.galnotix.mybb.R.id.list);
        list.layout(0, 0, 600, 1200); // a dialog's window gets no layout pass here
        click(list.getChildAt(row));
    }
}
