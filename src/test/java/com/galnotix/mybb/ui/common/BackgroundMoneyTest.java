/*
 * Checks the offline-earnings dialog shown when the game returns to the front: its amount, the
 * collect and double buttons, and how the offline income upgrade scales the pay. Each test opens
 * the game without income and spends an exact balance so it starts at 0. It then leaves and
 * returns through comeBackAfterAnHour, which moves the saved stop time back an hour because the
 * test clock does not advance by itself. The money counter is stopped after each return, so the
 * balance holds only the offline pay. The double test repeats the trip from the shop screen, which
 * has its own video listener.
 */
package com.galnotix.mybb.ui.common;

import static com.galnotix.mybb.GameScreen.dialog;
import static com.galnotix.mybb.GameScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galnotix.mybb.AppStart;
import com.galnotix.mybb.GameScreen;
import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.data.GameProgress;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.tasks.MoneyCounter;
import com.galnotix.mybb.ui.activities.game.GameActivity;
import com.galnotix.mybb.ui.activities.shop.ShopActivity;
import com.galnotix.mybb.utils.BackgroundMoneyManager;
import com.galnotix.mybb.utils.upgrades.LevelUpgradeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

/** Money earned while away: the dialog on the return to the game, collect and double, the offline upgrade. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundMoneyTest {
    private ActivityController<GameActivity> controller;
    private GameActivity game;
    private final EconomyManager economy = EconomyManager.getInstance();

    @Before
    public void openTheGame() throws Exception {
        controller = GameScreen.openWithoutIncome();
        game = controller.get();
    }

    /** The jump rope earns 0.5 a second; buying it from 15 leaves 0. */
    private void buyTheJumpRope() {
        economy.addToBalance(new BigDecimal(15));
        economy.purchase(economy.getGenerators().get(0));
    }

    /** Leaves the game and comes back an hour later; returns the earnings dialog. */
    private BackgroundMoneyFragment comeBackAfterAnHour() {
        return comeBackAfterAnHour(controller);
    }

    /** Leaves the game from this screen and comes back to it an hour later. */
    private BackgroundMoneyFragment comeBackAfterAnHour(ActivityController<? extends FragmentActivity> screen) {
        // Leaving records the time; this test's clock stands still, so the hour is taken off it.
        screen.pause().stop();
        idle(1000);
        GameProgress progress = DataManager.getInstance().getGameProgress();
        // Subtracting 3,600,000 ms makes the recorded exit one hour earlier than the real one.
        progress.setStopTime(progress.getStopTime() - 3_600_000);
        screen.start().resume();
        // Stops live income from the jump rope being added during the following idle, so the
        // assertions see only the offline pay.
        MoneyCounter.getInstance().stop();
        idle(1000);
        return dialog(screen.get(), "background_money_fragment");
    }

    @Test
    public void collectClosesTheDialogWithTheEarningsPaidOnce() {
        buyTheJumpRope();
        BackgroundMoneyFragment dialog = comeBackAfterAnHour();

        // An hour at 3% of 0.5 a second.
        assertEquals("54", economy.getBalanceText());
        assertTrue(text(dialog).contains("54"));

        dialog.getView().findViewById(R.id.fragment_close).performClick();
        idle(500);

        assertNull(dialog(game, "background_money_fragment"));
        // The 54 was already in the balance before collect was pressed, so collecting adds nothing
        // more.
        assertEquals("54", economy.getBalanceText());

        // Shown again without a new exit recorded: the same hour is not paid twice.
        BackgroundMoneyManager.getInstance().showIfDue(game, false);
        idle(1000);
        assertEquals("54", economy.getBalanceText());
    }

    @Test
    public void doubleWatchesAVideoAndPaysTheEarningsAgainOnTheGameScreenAndOverTheShop() throws Exception {
        buyTheJumpRope();
        BackgroundMoneyFragment dialog = comeBackAfterAnHour();

        dialog.getView().findViewById(R.id.button_double).performClick();
        idle(500);

        // The double pays the same 54 again: 54 + 54 = 108.
        assertEquals("108", economy.getBalanceText());
        assertTrue(text(dialog).contains("x2"));
        // The double button is hidden after one use, so the video reward cannot be claimed twice
        // for one return.
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.button_double).getVisibility());

        // The shop registers its own video listener: a second hour away, doubled over the shop.
        dialog.getView().findViewById(R.id.fragment_close).performClick();
        game.findViewById(R.id.shop).performClick();
        // The shop activity is built from the intent obtained here, so it starts the way the shop
        // button starts it.
        Intent intent = AppStart.runUntilHandOver(RuntimeEnvironment.getApplication(), 5_000);
        // The game screen is stopped, so the shop is the screen that leaves and returns.
        controller.pause().stop();
        ActivityController<ShopActivity> shop = Robolectric.buildActivity(ShopActivity.class, intent).setup();
        dialog = comeBackAfterAnHour(shop);
        dialog.getView().findViewById(R.id.button_double).performClick();
        idle(500);

        // The second hour pays 54 and the double 54 more: 108 + 108 = 216.
        assertEquals("216", economy.getBalanceText());
    }

    @Test
    public void offlineIncomeUpgradeRaisesWhatAnHourAwayPays() {
        // The jump rope (0.5 a second) and offline_income level 1 (x1.5), leaving 0.
        economy.addToBalance(new BigDecimal(10015));
        economy.purchase(economy.getGenerators().get(0));
        economy.purchaseUpgrade(LevelUpgradeManager.getInstance().getUpgrades().get(1));
        assertEquals("0", economy.getBalanceText());

        comeBackAfterAnHour();

        // 3600 s x 0.5 x 1.5 x 3 %.
        assertEquals("81", economy.getBalanceText());
    }

    private static String text(BackgroundMoneyFragment dialog) {
        // Reads the dialog's message, which shows the amount and, after doubling, "x2".
        return ((TextView) dialog.getView().findViewById(R.id.text)).getText().toString();
    }
}
