/*
 * Exercises the main game screen end to end: dumbbell taps, the combo level, income ticks, the
 * play-time counter, badges, the idle timeout, quitting and the one-time dialogs. Each case opens
 * the screen through GameScreen.open and acts on it. It then waits with idle or waitUntil for
 * posted or background work before asserting. Private state, such as the tap handler and the time
 * counter's fields, is read by reflection.
 */
package com.galnotix.mybb.ui.activities.game;

import static com.galnotix.mybb.GameScreen.*;
import static org.junit.Assert.*;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.data.PlayerProgress;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.tasks.TimeCounter;
import com.galnotix.mybb.utils.achievements.Achievement;
import com.galnotix.mybb.utils.achievements.AchievementManager;
import com.galnotix.mybb.views.CancelableDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    private static PlayerProgress stats() {
        return DataManager.getInstance().getStats();
    }

    /**
     * Reads a private field by name from the given class, which must declare it itself;
     * superclasses are not searched.
     */
    private static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static DumbbellGame dumbbell(GameActivity game) throws Exception {
        // The screen's touch listener is the DumbbellGame holding the combo level and upgrade
        // factor.
        return (DumbbellGame) field(GameActivity.class, game, "touchListener");
    }

    private static void ownEquipment() {
        EconomyManager economy = EconomyManager.getInstance();
        economy.addToBalance(new BigDecimal(100000));
        // Buying the first generator makes income positive, which the tick and timeout cases rely
        // on.
        assertTrue(economy.purchase(economy.getGenerators().get(0)));
        assertTrue(economy.getTotalIncome().signum() > 0);
    }

    @Test
    public void tapPaysIntoBalanceWithFloatingTextAndCountsClick() throws Exception {
        GameActivity game = open().get();
        BigDecimal before = balance();
        long clicks = stats().getClicks();
        List<CharSequence> floating = new ArrayList<>();
        ((ViewGroup) game.findViewById(R.id.effects_layer)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                floating.add(((TextView) child).getText());
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        });

        tap(game, game.findViewById(R.id.dumbbell), 5, 5);

        // Waits for the click to be counted; the 2000 ms idle then lets the floating text run its
        // course.
        waitUntil(() -> stats().getClicks() == clicks + 1, 5000);
        idle(2000);
        BigDecimal earned = balance().subtract(before);
        assertTrue(earned.signum() > 0);
        // Exactly one floating label appears: the earned amount with a plus sign, in plain
        // notation without trailing zeros.
        assertEquals("[+" + earned.stripTrailingZeros().toPlainString() + "]", floating.toString());
        // endsWith, because the board pads the formatted balance to its digit count.
        assertTrue(game.scoreBoard.getString().endsWith(EconomyManager.getInstance().formatBalance()));
    }

    @Test
    public void comboRisesAtItsTapThresholdAndFallsByFiveAfterThreeSlowSeconds() throws Exception {
        ActivityController<GameActivity> screen = open();
        GameActivity game = screen.get();
        DumbbellGame taps = dumbbell(game);
        // Taps needed for the first combo level: 7 divided by the upgrade factor, truncated; with
        // a factor of 1 that is seven taps.
        int needed = (int) (Math.round(7f) / taps.upgradeFactor);
        for (int i = 1; i < needed; i++) tap(game, game.findViewById(R.id.dumbbell), 5, 5);
        // One tap short of the threshold, the level is still 0.
        assertEquals(0, taps.level);
        tap(game, game.findViewById(R.id.dumbbell), 5, 5);
        assertEquals(1, taps.level);
        idle(100);
        TextView progress = game.findViewById(R.id.progress);
        assertEquals("1%", progress.getText().toString());
        assertEquals(1, stats().getMaxCombo());

        while (taps.level < 7) tap(game, game.findViewById(R.id.dumbbell), 5, 5);
        waitUntil(() -> taps.level < 7, 8000);
        // Three slow seconds drop the level by five, from 7 to 2.
        assertEquals(2, taps.level);
        // Further decay brings the level to 0 and hides the progress label.
        waitUntil(() -> taps.level == 0 && progress.getVisibility() == View.INVISIBLE, 4000);

        // Leaving releases the views; a decay step of the income loop that is still running
        // shows its level on nothing.
        screen.pause().stop().destroy();
        // Passes as long as this call on the released views does not throw.
        taps.showProgress(0);
        idle(100);
    }

    @Test
    public void ownedEquipmentPaysEachTickAndBalanceSurvivesRestart() throws Exception {
        ActivityController<GameActivity> game = open();
        ownEquipment();
        BigDecimal before = balance();

        waitUntil(() -> balance().compareTo(before) > 0, 6000);
        // The income label also moves away from 0 once the equipment pays.
        waitUntil(() -> !game.get().income.getText().toString().equals("0"), 4000);

        game.pause().stop();
        // The idle lets the stop's work finish before the saved balance is read.
        idle(600);
        BigDecimal saved = balance();
        game.destroy();
        open();
        // Reopening may add income earned since the save, so the balance only has to be at least
        // the saved one.
        assertTrue(balance().compareTo(saved) >= 0);
        assertTrue(balance().compareTo(before) > 0);
    }

    @Test
    public void playTimeCountsAMinutePerTickOfTheStartedCounter() throws Exception {
        open();
        long minutes = stats().getPlayTime();
        // A non-null future shows that the counter was scheduled when the screen opened.
        assertNotNull(field(TimeCounter.class, TimeCounter.getInstance(), "future"));

        ((Runnable) field(TimeCounter.class, TimeCounter.getInstance(), "ticker")).run();

        // Running the ticker once by hand adds exactly one minute.
        assertEquals(minutes + 1, stats().getPlayTime());
    }

    @Test
    public void badgesCountAffordableItemsAndUnseenAchievements() throws Exception {
        GameActivity game = open().get();
        EconomyManager.getInstance().addToBalance(new BigDecimal(100000));
        // The idle gives the badge refresh time to see the new balance.
        idle(4100);
        assertEquals(View.VISIBLE, game.shopBadge.getVisibility());
        assertTrue(Integer.parseInt(game.shopBadge.getText().toString()) > 0);

        // The finish check unlocks one achievement, counted as unseen on the stats badge.
        AchievementManager.getInstance().checkFinish();
        idle(100);
        assertEquals("1", game.statsBadge.getText().toString());
        assertEquals(View.VISIBLE, game.statsBadge.getVisibility());
        assertReadable(game.shopBadge);
        assertReadable(game.statsBadge);
    }

    @Test
    public void idleForThreeMinutesCutsIncomeUntilTimeoutCloses() throws Exception {
        GameActivity game = open().get();
        ownEquipment();
        BigDecimal income = EconomyManager.getInstance().getTotalIncome();

        // Three minutes and one second without input open the timeout dialog and lower the income.
        idle(3 * 60_000 + 1000);
        CancelableDialog timeout = dialog(game, "timeout_fragment");
        assertTrue(EconomyManager.getInstance().getTotalIncome().compareTo(income) < 0);

        timeout.cancelDialog();
        idle(500);
        // Closing the timeout brings the income back to its earlier value.
        assertEquals(0, EconomyManager.getInstance().getTotalIncome().compareTo(income));
    }

    @Test
    public void backAsksToQuitAndQuitSavesAndEnds() throws Exception {
        GameActivity game = open().get();
        game.onBackPressed();
        idle(100);
        // Cancel only closes the quit dialog.
        click(((QuitFragment) dialog(game, "quit_fragment")).getView().findViewById(R.id.cancelButton));
        assertNull(dialog(game, "quit_fragment"));

        tap(game, game.findViewById(R.id.dumbbell), 5, 5);
        waitUntil(() -> balance().signum() > 0, 5000);
        game.onBackPressed();
        idle(100);
        click(((QuitFragment) dialog(game, "quit_fragment")).getView().findViewById(R.id.quitButton));
        assertTrue(game.isFinishing());
        // Quit finishes the screen, kills the process and leaves the saved balance equal to the
        // live one.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals(0, DataManager.getInstance().getGameProgress().getBalance().compareTo(balance()));
    }

    @Test
    public void tutorialShowsFivePagesOnFirstStartOnly() throws Exception {
        GameActivity game = open().get();
        TutorialFragment tutorial = dialog(game, "tutorial_fragment");
        assertEquals(5, tutorial.viewPager.getAdapter().getCount());
        // Next moves through pages 1 to 4; on the last page it shows the close text and then
        // closes.
        for (int page = 1; page < 5; page++) {
            click(tutorial.buttonNext);
            assertEquals(page, tutorial.viewPager.getCurrentItem());
        }
        assertEquals(game.getString(R.string.fragment_tutorial_close), tutorial.buttonNext.getText().toString());
        click(tutorial.buttonNext);
        assertNull(dialog(game, "tutorial_fragment"));

        // A second start shows no tutorial.
        assertNull(dialog(open().get(), "tutorial_fragment"));
    }

    @Test
    public void levelThreeShowsEndlessModeOnceAndClosingItFinishesTheGame() throws Exception {
        open();
        // Three level increments reach the level at which the endless mode dialog shows on the
        // next open.
        for (int i = 0; i < 3; i++) DataManager.getInstance().getGameProgress().incrementGameLevel();
        GameActivity game = open().get();
        click(((EndlessModeFragment) dialog(game, "infinite_mode_fragment")).getView().findViewById(R.id.back));
        // Closing it unlocks FINISH_1, and the dialog does not show on the following start.
        assertTrue(Achievement.FINISH_1.isUnlocked());
        assertNull(dialog(open().get(), "infinite_mode_fragment"));
    }

    @Test
    public void rateDialogShowsFromTheTwentyFifthStartAfterTwentyMinutes() throws Exception {
        open();
        Achievement.TIME_1.unlock();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("com.galnotix.mybb", 0);
        // A start count of 23 makes the next open the 24th start, which shows nothing; the open
        // after it is the 25th, which shows the dialog.
        prefs.edit().putInt("rate_numOfAccess", 23).apply();
        assertNull(dialog(open().get(), "rate_fragment"));

        RateFragment rate = dialog(open().get(), "rate_fragment");
        click(rate.buttonLater);
        // Later resets the start count to 0.
        assertEquals(0, prefs.getInt("rate_numOfAccess", -1));
    }
}
