package com.galnotix.mybb.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.KeyEvent;

import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.data.GameProgress;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.listeners.ForegroundListener;
import com.galnotix.mybb.tasks.MoneyCounter;
import com.galnotix.mybb.ui.activities.game.GameActivity;
import com.galnotix.mybb.ui.activities.game.GameScreen;
import com.galnotix.mybb.ui.common.BackgroundMoneyFragment;
import com.galnotix.mybb.utils.upgrades.EnvironmentUpgradeManager;
import com.galnotix.mybb.utils.upgrades.LevelUpgradeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Interstitials on returns to the game, and what the equipment earns while the player is away. */
@RunWith(RobolectricTestRunner.class)
public class AdsAndOfflineMoneyTest {
    private ActivityController<GameActivity> game;

    @Before
    public void openTheGame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // In-memory state of an earlier test's process; the stores are read from this one's.
        AdManager.instance = null;
        BackgroundMoneyManager.instance = null;
        BackgroundMoneyManager.callback = null;
        if (ForegroundListener.instance != null) {
            app.unregisterActivityLifecycleCallbacks(ForegroundListener.instance);
        }
        DataManager.getInstance().initGameData();
        LevelUpgradeManager.getInstance().loadUpgrades();
        EnvironmentUpgradeManager.getInstance().loadUpgrades();
        game = GameScreen.open();
    }

    /** The interstitials the game asked the ad service to show (the stand-in logs each show). */
    private static int interstitialsShown() {
        int shown = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Appodeal")) {
            if (item.msg.equals("show types=3")) shown++;
        }
        return shown;
    }

    /** Leaves the game, comes back after the given time and closes the earnings dialog if shown. */
    private boolean comeBack(Duration away) {
        game.pause().stop();
        GameScreen.idle(away.toMillis());
        game.start().resume();
        GameScreen.idle(1000);
        BackgroundMoneyFragment dialog = GameScreen.dialog(game.get(), "background_money_fragment");
        if (dialog == null) return false;
        // Back closes it (the close button does the same once its press animation has run).
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        GameScreen.idle(2500);
        return true;
    }

    private List<Boolean> comeBackFourTimes() {
        List<Boolean> dialogs = new ArrayList<>();
        for (int i = 0; i < 4; i++) dialogs.add(comeBack(Duration.ofSeconds(1)));
        return dialogs;
    }

    @Test
    public void everyThirdReturnShowsTheDialogThenAnInterstitial() {
        int before = interstitialsShown();

        assertEquals(Arrays.asList(true, false, false, true), comeBackFourTimes());
        assertEquals(before + 2, interstitialsShown());
    }

    @Test
    public void noInterstitialWhenAdsAreNotAllowed() {
        // What owning "no ads" does (NoAdsItem, Game's inventory check).
        AdManager.getInstance().markInterstitialShown();
        int before = interstitialsShown();

        assertEquals(Arrays.asList(false, false, false, false), comeBackFourTimes());
        assertEquals(before, interstitialsShown());
    }

    /**
     * Leaves the game, which records the exit time, and comes back an hour later. The looper's
     * clock is not the app's wall clock, so the recorded exit is moved an hour back instead.
     */
    private void leaveForAnHour() {
        game.pause().stop();
        GameScreen.idle(600);
        GameProgress progress = DataManager.getInstance().getGameProgress();
        progress.setStopTime(progress.getStopTime() - Duration.ofHours(1).toMillis());
        game.start().resume();
        MoneyCounter.getInstance().stop();
        GameScreen.idle(1000);
    }

    @Test
    public void offlineIncomeUpgradeRaisesWhatAnHourAwayPays() {
        EconomyManager economy = EconomyManager.getInstance();
        MoneyCounter.getInstance().stop();
        // The jump rope (0.5 a second) and offline_income level 1 (x1.5), leaving 0.
        economy.setBalance(new BigDecimal(10015));
        economy.purchase(economy.getGenerators().get(0));
        economy.purchaseUpgrade(LevelUpgradeManager.getInstance().getUpgrades().get(1));
        assertEquals("0", economy.getBalanceText());

        leaveForAnHour();

        // 3600 s x 0.5 x 1.5 x 3 %.
        assertEquals("81", economy.getBalanceText());
    }

    @Test
    public void anAbsencePaysOnlyOnce() {
        EconomyManager economy = EconomyManager.getInstance();
        MoneyCounter.getInstance().stop();
        economy.setBalance(new BigDecimal(15));
        economy.purchase(economy.getGenerators().get(0));
        leaveForAnHour();
        assertEquals("54", economy.getBalanceText());

        // Shown again without a new exit recorded: the same hour is not paid twice.
        BackgroundMoneyManager.getInstance().showIfDue(game.get(), false);
        GameScreen.idle(1000);
        assertEquals("54", economy.getBalanceText());
    }
}
