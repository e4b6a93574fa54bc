package com.galnotix.mybb.ui.common;

import android.app.Application;
import android.content.Intent;

import com.galnotix.mybb.AppStart;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.listeners.ForegroundListener;
import com.galnotix.mybb.tasks.MoneyCounter;
import com.galnotix.mybb.ui.activities.game.GameActivity;
import com.galnotix.mybb.utils.AdManager;
import com.galnotix.mybb.utils.BackgroundMoneyManager;
import com.galnotix.mybb.utils.upgrades.EnvironmentUpgradeManager;
import com.galnotix.mybb.utils.upgrades.LevelUpgradeManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The game screen as the launcher reaches it, in what stands for a new process. */
public final class GameScreen {
    private GameScreen() {
    }

    public static ActivityController<GameActivity> start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Singletons outlive a test: reload them from this test's empty save and register the
        // leave/return listener with this test's application, as a new process would.
        DataManager.getInstance().initGameData();
        LevelUpgradeManager.getInstance().loadUpgrades();
        EnvironmentUpgradeManager.getInstance().loadUpgrades();
        app.unregisterActivityLifecycleCallbacks(ForegroundListener.instance);
        ForegroundListener.instance = null;
        ForegroundListener.getInstance(app);
        BackgroundMoneyManager.instance = null;
        AdManager.instance = null;
        AppStart.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next = AppStart.runUntilHandOver(app, 20_000);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, next).setup();
        // Passive income would change the balance between the checks.
        MoneyCounter.getInstance().stop();
        return game;
    }

    public static void idle(long millis) {
        AppStart.idle(Duration.ofMillis(millis));
    }

    /** Runs the main looper and lets background threads work until the condition holds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int waited = 0; waited < 10_000; waited += 50) {
            if (condition.call()) return;
            Thread.sleep(10);
            idle(50);
        }
        throw new AssertionError("condition not reached");
    }
}
