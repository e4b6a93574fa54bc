package com.galnotix.mybb.ui.common;

import static com.galnotix.mybb.ui.common.GameScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.data.GameProgress;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.tasks.MoneyCounter;
import com.galnotix.mybb.ui.activities.game.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

/** Money earned while away: the dialog on the return to the game, collect and double. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundMoneyTest {
    private GameActivity game;
    private BackgroundMoneyFragment dialog;
    private final EconomyManager economy = EconomyManager.getInstance();

    @Before
    public void comeBackAfterAnHourAway() throws Exception {
        ActivityController<GameActivity> controller = GameScreen.start();
        game = controller.get();
        // The jump rope earns 0.5 a second.
        economy.setBalance(new BigDecimal(15));
        economy.purchase(economy.getGenerators().get(0));

        // Leaving records the time; this test's clock stands still, so the hour is taken off it.
        controller.pause().stop();
        idle(1000);
        GameProgress progress = DataManager.getInstance().getGameProgress();
        progress.setStopTime(progress.getStopTime() - 3_600_000);
        controller.start().resume();
        MoneyCounter.getInstance().stop();
        idle(1000);
        dialog = (BackgroundMoneyFragment) game.getSupportFragmentManager().findFragmentByTag("background_money_fragment");
    }

    @Test
    public void collectClosesTheDialogWithTheEarningsPaid() {
        // An hour at 3% of 0.5 a second.
        assertEquals("54", economy.getBalanceText());
        assertTrue(text().contains("54"));

        dialog.getView().findViewById(R.id.fragment_close).performClick();
        idle(500);

        assertNull(game.getSupportFragmentManager().findFragmentByTag("background_money_fragment"));
        assertEquals("54", economy.getBalanceText());
    }

    @Test
    public void doubleWatchesAVideoAndPaysTheEarningsAgain() {
        dialog.getView().findViewById(R.id.button_double).performClick();
        idle(500);

        assertEquals("108", economy.getBalanceText());
        assertTrue(text().contains("x2"));
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.button_double).getVisibility());
    }

    private String text() {
        return ((TextView) dialog.getView().findViewById(R.id.text)).getText().toString();
    }
}
