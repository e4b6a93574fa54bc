package com.galnotix.mybb.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galnotix.mybb.AppStart;
import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.data.GameProgress;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.listeners.ForegroundListener;
import com.galnotix.mybb.tasks.MoneyCounter;
import com.galnotix.mybb.ui.activities.game.GameActivity;
import com.galnotix.mybb.utils.BackgroundMoneyManager;
import com.galnotix.mybb.utils.upgrades.EnvironmentUpgradeManager;
import com.galnotix.mybb.utils.upgrades.LevelUpgradeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.time.Duration;

/** Money earned while away: the dialog on the return to the game, collect and double. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundMoneyTest {
    private GameActivity game;
    private BackgroundMoneyFragment dialog;
    private EconomyManager economy;

    @Before
    public void comeBackAfterAnHourAway() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each test is a new process: the leave/return listener is registered with this test's
        // application, as Game.onCreate does for the first one.
        app.unregisterActivityLifecycleCallbacks(ForegroundListener.instance);
        ForegroundListener.instance = null;
        ForegroundListener.getInstance(app);
        BackgroundMoneyManager.instance = null;
        DataManager.getInstance().initGameData();
        LevelUpgradeManager.getInstance().loadUpgrades();
        EnvironmentUpgradeManager.getInstance().loadUpgrades();
        AppStart.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        Intent next = AppStart.runUntilHandOver(app, 20_000);
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, next).setup();
        game = controller.get();
        economy = EconomyManager.getInstance();
        // The jump rope earns 0.5 a second; passive income is stopped so only the dialog pays.
        MoneyCounter.getInstance().stop();
        economy.setBalance(new BigDecimal(15));
        economy.purchase(economy.getGenerators().get(0));

        // Leaving records the time; the clock of this test does not move, so the hour away is
        // taken off the recorded time.
        controller.pause().stop();
        idle(Duration.ofSeconds(1));
        GameProgress progress = DataManager.getInstance().getGameProgress();
        progress.setStopTime(progress.getStopTime() - 3_600_000);
        controller.start().resume();
        MoneyCounter.getInstance().stop();
        idle(Duration.ofSeconds(1));
        dialog = (BackgroundMoneyFragment) game.getSupportFragmentManager().findFragmentByTag("background_money_fragment");
    }

    @Test
    public void collectClosesTheDialogWithTheEarningsPaid() {
        assertNotNull(dialog);
        // An hour at 3% of 0.5 a second.
        assertEquals("54", economy.getBalanceText());
        assertTrue(text(R.id.text).contains("54"));

        dialog.getView().findViewById(R.id.fragment_close).performClick();
        idle(Duration.ofMillis(500));

        assertNull(game.getSupportFragmentManager().findFragmentByTag("background_money_fragment"));
        assertEquals("54", economy.getBalanceText());
    }

    @Test
    public void doubleWatchesAVideoAndPaysTheEarningsAgain() {
        assertNotNull(dialog);

        dialog.getView().findViewById(R.id.button_double).performClick();
        idle(Duration.ofMillis(500));

        assertEquals("108", economy.getBalanceText());
        assertTrue(text(R.id.text).contains("x2"));
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.button_double).getVisibility());
    }

    private String text(int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    private static void idle(Duration duration) {
        AppStart.idle(duration);
    }
}
