/*
 * Starts the app through its launcher path and checks where it lands: the game screen, with the
 * game marked started, the equipment list loaded from data, and the score board visible and
 * showing the current balance.
 */
package com.galnotix.mybb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.ui.activities.game.GameActivity;
import com.galnotix.mybb.views.ScoreBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherReachesGameScreenWithBalanceShown() throws Exception {
        Activity screen = AppStart.launchToNextScreen(null);

        assertTrue(screen instanceof GameActivity);
        assertTrue(Game.getInstance().isGameStarted());
        // The data files were read: the shop has equipment to buy.
        assertFalse(EconomyManager.getInstance().getGenerators().isEmpty());
        ScoreBoard board = screen.findViewById(R.id.scoreBoard);
        assertEquals(View.VISIBLE, board.getVisibility());
        String balance = EconomyManager.getInstance().formatBalance();
        // The board pads the formatted balance to its own digit count, so the expected text goes
        // through the same padToDigits call instead of comparing the raw balance.
        assertEquals(board.padToDigits(balance, board.numDigits), board.getString());
    }
}
