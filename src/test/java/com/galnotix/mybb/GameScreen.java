/*
 * Test helpers that reset static state, launch the app to the game screen and then drive it by
 * idling the looper, waiting on conditions, tapping, clicking, and reading text, dialogs and the
 * balance. open always calls newProcess first, so each launch starts from an empty save and fresh
 * singletons, and openWithoutIncome builds on it. idle and waitUntil advance the same Robolectric
 * main-looper clock that AppStart uses.
 */
package com.galnotix.mybb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.internal.DebouncingOnClickListener;

import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.listeners.ForegroundListener;
import com.galnotix.mybb.tasks.MoneyCounter;
import com.galnotix.mybb.ui.activities.game.DumbbellGame;
import com.galnotix.mybb.ui.activities.game.GameActivity;
import com.galnotix.mybb.ui.activities.game.MenuFragment;
import com.galnotix.mybb.utils.ActivityTracker;
import com.galnotix.mybb.utils.AdManager;
import com.galnotix.mybb.utils.BackgroundMoneyManager;
import com.galnotix.mybb.utils.achievements.AchievementManager;
import com.galnotix.mybb.utils.sound.BackgroundMusicService;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.galnotix.mybb.utils.upgrades.EnvironmentUpgradeManager;
import com.galnotix.mybb.utils.upgrades.LevelUpgradeManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The app started from its launcher up to the game screen, as in a new process, and played. */
public final class GameScreen {

    private GameScreen() {
    }

    /**
     * Static state outlives a test's Application: resets it as a new process would have it. Data,
     * upgrades and economy are read from this test's empty save; the leave/return listener and the
     * activity tracker follow this test's Application; no ad, earnings, sound, music or income
     * loop state is left; ButterKnife's click guard is on (the task that turns it back on after a
     * click is dropped when a test ends right after one).
     */
    public static void newProcess() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // The click guard is a static field of ButterKnife's listener, reached by reflection;
            // a missing field fails the test at once.
            Field guard = DebouncingOnClickListener.class.getDeclaredField("enabled");
            guard.setAccessible(true);
            guard.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Dropping the scoreboard and listeners keeps the singletons from calling into an earlier
        // activity's views.
        EconomyManager.getInstance().setScoreBoard(null);
        EconomyManager.getInstance().clearListener();
        AchievementManager.getInstance().clearListener();
        DataManager.getInstance().initGameData();
        LevelUpgradeManager.getInstance().loadUpgrades();
        EnvironmentUpgradeManager.getInstance().loadUpgrades();
        EconomyManager.getInstance().loadData();
        // The old listener is unregistered from this Application, then cleared so that getInstance
        // builds a new one for it.
        app.unregisterActivityLifecycleCallbacks(ForegroundListener.instance);
        ForegroundListener.instance = null;
        ForegroundListener.getInstance(app);
        ActivityTracker tracker = ActivityTracker.getInstance();
        // Only the API watcher holds registered callbacks; any other watcher kind is just dropped.
        if (tracker.watcher instanceof ActivityTracker.LifecycleWatcher.ApiLifecycleWatcher) {
            app.unregisterActivityLifecycleCallbacks(((ActivityTracker.LifecycleWatcher.ApiLifecycleWatcher) tracker.watcher).callbacks);
        }
        tracker.watcher = null;
        tracker.activities.clear();
        tracker.start(app);
        AdManager.instance = null;
        BackgroundMoneyManager.instance = null;
        BackgroundMoneyManager.callback = null;
        SoundManager.instance = null;
        BackgroundMusicService.player = null;
        Game.getInstance().gameStarted = false;
        if (DumbbellGame.incomeTask != null) {
            // Stopped before the reference is cleared, since clearing it alone would leave the
            // task running.
            DumbbellGame.incomeTask.stop();
            DumbbellGame.incomeTask = null;
        }
    }

    /** A new process: launcher, splash, game screen. */
    public static ActivityController<GameActivity> open() throws Exception {
        newProcess();
        Application app = RuntimeEnvironment.getApplication();
        AppStart.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next = AppStart.runUntilHandOver(app, 20_000);
        // Built from the intent the splash started, so any extras it set reach the game activity.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, next).setup();
        idle(1000);
        return game;
    }

    /** The game screen with passive income stopped, so that it can't change the balance between checks. */
    public static ActivityController<GameActivity> openWithoutIncome() throws Exception {
        ActivityController<GameActivity> game = open();
        // Income earned during open's idle second stays in the balance; only later income is
        // prevented.
        MoneyCounter.getInstance().stop();
        return game;
    }

    /** Robolectric runs no started service by itself: runs the music service the game started. */
    public static MediaPlayer playingMusic() {
        // Every raw track "plays" for two seconds and is ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent started = app.getNextStartedService();
        while (started != null && started.getComponent() == null) started = app.getNextStartedService();
        assertEquals(BackgroundMusicService.class.getName(), started.getComponent().getClassName());
        // startCommand with flags 0 and start id 1 delivers the start as the system would.
        Robolectric.buildService(BackgroundMusicService.class, started).create().startCommand(0, 1);
        assertTrue(BackgroundMusicService.getPlayer().isPlaying());
        return BackgroundMusicService.getPlayer();
    }

    public static void idle(long millis) {
        AppStart.idle(Duration.ofMillis(millis));
    }

    /** Runs the main looper and lets background threads work until the condition holds. */
    public static void waitUntil(BooleanSupplier condition, long maxMillis) throws InterruptedException {
        // The deadline is wall-clock, and each pass also advances the looper by 20 ms, so 10,000
        // ms allows at most about 500 passes.
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle(20);
        }
        // Checked once more after the loop, so a condition met on the last pass passes and one
        // never met fails with this message.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        waitUntil(condition, 10_000);
    }

    /** A finger down and up at (x, y) from the view's corner, through the window. */
    public static void tap(FragmentActivity activity, View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        // Both events carry the same time, making a zero-length tap with no movement, and they go
        // through the activity so its touch handling sees them as it would screen input.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0));
        }
    }

    public static void click(View view) {
        // performClick is true only when a click listener ran, so a view with none fails here; the
        // idle then runs any work the click posted.
        assertTrue(view.performClick());
        idle(1200);
    }

    @SuppressWarnings("unchecked")
    public static <T> T dialog(FragmentActivity activity, String tag) {
        // Null when no fragment has the tag; the cast is unchecked, so a wrong T fails only where
        // the result is used.
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** A badge laid out big enough for a line of its text and each digit of its count. */
    public static void assertReadable(TextView badge) {
        float size = badge.getTextSize();
        String shown = badge.getWidth() + "x" + badge.getHeight() + " px for text of " + size + " px";
        // Example: 20 px text showing "12" needs at least 24 px of height and 24 px of width.
        assertTrue(shown, badge.getHeight() >= size * 1.2f && badge.getWidth() >= size * 0.6f * badge.getText().length());
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static Intent nextStarted() {
        // Each call takes the next started activity off Robolectric's queue, so each one is
        // returned once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static BigDecimal balance() {
        // Commas are removed before parsing; any other non-digit, such as a letter, makes the
        // BigDecimal constructor throw.
        return new BigDecimal(EconomyManager.getInstance().getBalanceText().replace(",", ""));
    }

    /** Opens the game menu and picks a row: 0 settings, 1 language, 2 info. */
    public static void chooseFromMenu(GameActivity game, int row) {
        click(game.findViewById(R.id.menu));
        ListView list = ((MenuFragment) dialog(game, "menu_fragment")).getView().findViewById(R.id.list);
        list.layout(0, 0, 600, 1200); // a dialog's window gets no layout pass here
        // The row index is a child index, which matches the adapter position only while the list
        // shows its first row at the top.
        click(list.getChildAt(row));
    }
}
