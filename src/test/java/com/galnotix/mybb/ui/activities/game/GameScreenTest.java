package com.galnotix.mybb.ui.activities.game;

import static com.galnotix.mybb.ui.activities.game.GameScreen.click;
import static com.galnotix.mybb.ui.activities.game.GameScreen.dialog;
import static com.galnotix.mybb.ui.activities.game.GameScreen.idle;
import static com.galnotix.mybb.ui.activities.game.GameScreen.nextStarted;
import static com.galnotix.mybb.ui.activities.game.GameScreen.open;
import static com.galnotix.mybb.ui.activities.game.GameScreen.tap;
import static com.galnotix.mybb.ui.activities.game.GameScreen.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.data.PlayerProgress;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.tasks.TimeCounter;
import com.galnotix.mybb.ui.activities.InfoActivity;
import com.galnotix.mybb.ui.activities.settings.SettingsActivity;
import com.galnotix.mybb.utils.achievements.Achievement;
import com.galnotix.mybb.utils.achievements.AchievementManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.lang.reflect.Field;
import java.math.BigDecimal;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

    private static PlayerProgress stats() {
        return DataManager.getInstance().getStats();
    }

    private static BigDecimal balance() {
        return new BigDecimal(EconomyManager.getInstance().getBalanceText().replace(",", ""));
    }

    private static DumbbellGame dumbbell(GameActivity game) throws Exception {
        Field field = GameActivity.class.getDeclaredField("touchListener");
        field.setAccessible(true);
        return (DumbbellGame) field.get(game);
    }

    /** Buys the first piece of equipment, so that it pays every tick. */
    private static void ownEquipment() {
        EconomyManager economy = EconomyManager.getInstance();
        economy.setBalance(new BigDecimal(100000));
        assertTrue(economy.purchase(economy.getGenerators().get(0)));
        assertTrue(economy.getTotalIncome().signum() > 0);
    }

    @Test
    public void tapPaysIntoBalanceWithFloatingTextAndCountsClick() throws Exception {
        GameActivity game = open().get();
        BigDecimal before = balance();
        long clicks = stats().getClicks();

        tap(game, game.findViewById(R.id.dumbbell), 5, 5);

        waitUntil(() -> stats().getClicks() == clicks + 1, 5000);
        idle(100);
        assertTrue(balance().compareTo(before) > 0);
        assertTrue(((ViewGroup) game.findViewById(R.id.effects_layer)).getChildCount() > 0);
        idle(2000);
        assertTrue(game.scoreBoard.getString().endsWith(EconomyManager.getInstance().formatBalance()));
    }

    @Test
    public void comboRisesAfterThresholdTaps() throws Exception {
        GameActivity game = open().get();
        DumbbellGame taps = dumbbell(game);
        int needed = (int) (Math.round(7f) / taps.upgradeFactor);
        View dumbbell = game.findViewById(R.id.dumbbell);

        for (int i = 1; i < needed; i++) tap(game, dumbbell, 5, 5);
        assertEquals(0, taps.level);
        tap(game, dumbbell, 5, 5);
        assertEquals(1, taps.level);

        idle(100);
        TextView progress = game.findViewById(R.id.progress);
        assertEquals("1%", progress.getText().toString());
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(1, stats().getMaxCombo());
    }

    @Test
    public void comboFallsByFiveAfterThreeSlowSecondsInARow() throws Exception {
        GameActivity game = open().get();
        DumbbellGame taps = dumbbell(game);
        View dumbbell = game.findViewById(R.id.dumbbell);
        while (taps.level < 7) tap(game, dumbbell, 5, 5);

        waitUntil(() -> taps.level < 7, 8000);
        assertEquals(2, taps.level);
        waitUntil(() -> taps.level == 0, 4000);
        idle(100);
        assertEquals(View.INVISIBLE, game.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void ownedEquipmentPaysEachTickAndBalanceSurvivesRestart() throws Exception {
        ActivityController<GameActivity> game = open();
        ownEquipment();
        BigDecimal before = balance();

        waitUntil(() -> balance().compareTo(before) > 0, 6000);
        waitUntil(() -> !game.get().income.getText().toString().equals("0"), 4000);

        game.pause().stop();
        idle(600);
        BigDecimal saved = balance();
        game.destroy();
        open();
        assertTrue(balance().compareTo(saved) >= 0);
        assertTrue(balance().compareTo(before) > 0);
    }

    @Test
    public void playTimeCountsAMinutePerTick() throws Exception {
        open();
        Field field = TimeCounter.class.getDeclaredField("ticker");
        field.setAccessible(true);
        long minutes = stats().getPlayTime();

        ((Runnable) field.get(TimeCounter.getInstance())).run();

        assertEquals(minutes + 1, stats().getPlayTime());
    }

    @Test
    public void badgesCountAffordableItemsAndUnseenAchievements() throws Exception {
        GameActivity game = open().get();
        EconomyManager.getInstance().setBalance(new BigDecimal(100000));
        idle(4100);
        assertEquals(View.VISIBLE, game.shopBadge.getVisibility());
        assertTrue(Integer.parseInt(game.shopBadge.getText().toString()) > 0);

        AchievementManager.getInstance().checkFinish();
        idle(100);
        assertEquals("1", game.statsBadge.getText().toString());
        assertEquals(View.VISIBLE, game.statsBadge.getVisibility());
    }

    @Test
    public void idleForThreeMinutesCutsIncomeUntilTimeoutCloses() throws Exception {
        GameActivity game = open().get();
        ownEquipment();
        BigDecimal income = EconomyManager.getInstance().getTotalIncome();

        idle(3 * 60_000 + 1000);
        assertNotNull(dialog(game, "timeout_fragment"));
        assertTrue(EconomyManager.getInstance().getTotalIncome().compareTo(income) < 0);

        ((com.galnotix.mybb.views.CancelableDialog) dialog(game, "timeout_fragment")).cancelDialog();
        idle(500);
        assertEquals(0, EconomyManager.getInstance().getTotalIncome().compareTo(income));
    }

    private static void chooseFromMenu(GameActivity game, int row) {
        click(game.findViewById(R.id.menu));
        MenuFragment menu = dialog(game, "menu_fragment");
        ListView list = menu.getView().findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 600, 1200);
        click(list.getChildAt(row));
    }

    @Test
    public void menuOpensSettingsLanguageAndInfo() throws Exception {
        chooseFromMenu(open().get(), 0);
        Intent settings = nextStarted();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertFalse(settings.hasExtra(SettingsActivity.langFragmentTag));

        chooseFromMenu(open().get(), 1);
        assertTrue(nextStarted().getBooleanExtra(SettingsActivity.langFragmentTag, false));

        chooseFromMenu(open().get(), 2);
        assertEquals(InfoActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void backAsksToQuitAndQuitSavesAndEnds() throws Exception {
        GameActivity game = open().get();
        game.onBackPressed();
        idle(100);
        QuitFragment quit = dialog(game, "quit_fragment");
        click(quit.getView().findViewById(R.id.cancelButton));
        assertNull(dialog(game, "quit_fragment"));

        tap(game, game.findViewById(R.id.dumbbell), 5, 5);
        waitUntil(() -> balance().signum() > 0, 5000);
        game.onBackPressed();
        idle(100);
        quit = dialog(game, "quit_fragment");
        click(quit.getView().findViewById(R.id.quitButton));
        assertTrue(game.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertEquals(0, DataManager.getInstance().getGameProgress().getBalance().compareTo(balance()));
    }

    @Test
    public void tutorialShowsFivePagesOnFirstStartOnly() throws Exception {
        GameActivity game = open().get();
        TutorialFragment tutorial = dialog(game, "tutorial_fragment");
        ViewPager pager = tutorial.viewPager;
        assertEquals(5, pager.getAdapter().getCount());
        for (int page = 1; page < 5; page++) {
            click(tutorial.buttonNext);
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(game.getString(R.string.fragment_tutorial_close), tutorial.buttonNext.getText().toString());
        click(tutorial.buttonNext);
        assertNull(dialog(game, "tutorial_fragment"));

        assertNull(dialog(open().get(), "tutorial_fragment"));
    }

    @Test
    public void levelThreeShowsEndlessModeOnceAndClosingItFinishesTheGame() throws Exception {
        open();
        for (int i = 0; i < 3; i++) DataManager.getInstance().getGameProgress().incrementGameLevel();
        GameActivity game = open().get();
        EndlessModeFragment endless = dialog(game, "infinite_mode_fragment");
        click(endless.getView().findViewById(R.id.back));
        assertTrue(Achievement.FINISH_1.isUnlocked());
        assertNull(dialog(open().get(), "infinite_mode_fragment"));
    }

    @Test
    public void rateDialogShowsFromTheTwentyFifthStartAfterTwentyMinutes() throws Exception {
        open();
        Achievement.TIME_1.unlock();
        getPrefs().edit().putInt("rate_numOfAccess", 23).apply();
        GameActivity game = open().get();
        assertNull(dialog(game, "rate_fragment"));

        game = open().get();
        RateFragment rate = dialog(game, "rate_fragment");
        click(rate.buttonLater);
        assertEquals(0, getPrefs().getInt("rate_numOfAccess", -1));
    }

    private static android.content.SharedPreferences getPrefs() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }
}
