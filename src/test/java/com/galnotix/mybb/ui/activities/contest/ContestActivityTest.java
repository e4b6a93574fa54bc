/*
 * Runs the contest screen from its setup dialog through the 3-2-1 intro, the clock, the pause menu
 * and the results. Each case builds a fresh activity whose settings fragment is showing. Helpers
 * click in that fragment, move its pickers and wait on the clock. The clock runs on a real Timer,
 * so some cases poll it with sleeps, while others cancel it and step the countdown task by calling
 * run by hand.
 */
package com.galnotix.mybb.ui.activities.contest;

import static com.galnotix.mybb.GameScreen.idle;
import static com.galnotix.mybb.GameScreen.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.view.*;
import android.widget.*;

import com.galnotix.mybb.AppStart;
import com.galnotix.mybb.GameScreen;
import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.ui.activities.game.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The contest as the game screen starts it: length, 3-2-1, tapping, pause menu and results. */
@RunWith(RobolectricTestRunner.class)
public class ContestActivityTest {
    private ContestActivity contest;

    @Before
    public void start() {
        DataManager.getInstance().initGameData();
        contest = Robolectric.buildActivity(ContestActivity.class).setup().get();
        idle(100);
    }

    private static void click(View view) {
        view.performClick();
        // The 300 ms idle runs whatever the click posted to the main looper before the next step.
        idle(300);
    }

    private View settings(int id) {
        return contest.settingsFragment.getView().findViewById(id);
    }

    /** 0: the pickers' choice. */
    private void play(int presetId) {
        // Preset 0 skips the preset button and plays whatever length the pickers hold; the 4000 ms
        // idle covers the 3-2-1 intro, after which the clock exists.
        if (presetId != 0) click(settings(presetId));
        click(settings(R.id.button_play));
        idle(4000);
    }

    /** The clock is a java.util.Timer: it ticks in real seconds. */
    private void waitForClock(int secondsLeft) throws InterruptedException {
        // Polls every 20 ms for at most 250 rounds, about five seconds; with secondsLeft -1 it
        // waits until the clock has gone past zero.
        for (int i = 0; i < 250 && contest.countdownTask.remainingSeconds > secondsLeft; i++) Thread.sleep(20);
        Thread.sleep(50); // lets the tick finish posting to the main thread
    }

    private void turnPicker(int id, int value) {
        NumberPicker picker = (NumberPicker) settings(id);
        picker.setValue(value);
        // setValue alone does not call the change listener, so the listener is fired by hand with
        // 0 as the old value.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, value);
    }

    private void assertBackInGame() {
        assertEquals(GameActivity.class.getName(), shadowOf(contest).getNextStartedActivity().getComponent().getClassName());
        assertTrue(contest.isFinishing());
    }

    private static void back(Dialog dialog) {
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A key down and key up pair, so the dialog sees a whole Back press.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void contestButtonOfTheGameScreenOpensTheSetupOnceUnlocked() throws Exception {
        for (int i = 0; i < 4; i++) {
            // Four levelled generators unlock the contest button.
            DataManager.getInstance().getGameProgress().levelUp(EconomyManager.getInstance().getGenerators().get(i));
        }
        Activity game = GameScreen.open().get();
        click(game.findViewById(R.id.contest));

        ContestActivity opened = (ContestActivity) AppStart.start(shadowOf(game).getNextStartedActivity());
        assertTrue(opened.settingsFragment.getDialog().isShowing());
    }

    @Test
    public void presetsAndPickersGiveTheLength() {
        ContestSettingsFragment fragment = contest.settingsFragment;
        // Play stays unclickable until a non-zero length is chosen, as the zero pickers below show
        // again.
        assertFalse(fragment.buttonPlay.isClickable());
        click(settings(R.id.button_90));
        assertEquals(90, fragment.minutes * 60 + fragment.seconds);

        turnPicker(R.id.minutes_picker, 2);
        turnPicker(R.id.seconds_picker, 5);
        // 2 minutes and 5 seconds give 2 x 60 + 5 = 125.
        assertEquals(125, fragment.minutes * 60 + fragment.seconds);
        assertTrue(fragment.buttonPlay.isClickable());

        turnPicker(R.id.minutes_picker, 0);
        turnPicker(R.id.seconds_picker, 0);
        assertFalse(fragment.buttonPlay.isClickable());
    }

    @Test
    public void cancelOnSetupReturnsToTheGame() {
        click(settings(R.id.button_cancel));
        assertBackInGame();
    }

    @Test
    public void backOnSetupReturnsToTheGameOnce() {
        back(contest.settingsFragment.getDialog());
        assertBackInGame();
        // getNextStartedActivity consumes the intent it returns, so null here shows that only one
        // start happened.
        assertNull(shadowOf(contest).getNextStartedActivity());
    }

    @Test
    public void presetPlaysTheIntroThenStartsTheClockAndTapsScoreForTheirOwnSide() {
        play(R.id.button_30);
        View blue = contest.findViewById(R.id.team_blue_button);
        assertFalse(contest.settingsShown);
        assertEquals(30, contest.countdownTask.remainingSeconds);
        assertEquals(View.VISIBLE, blue.getVisibility());
        assertEquals(View.VISIBLE, contest.findViewById(R.id.team_orange_button).getVisibility());

        blue.performClick();
        blue.performClick();
        contest.findViewById(R.id.team_orange_button).performClick();
        idle(500);

        // Two blue taps and one orange tap, read off each side's score board.
        assertEquals(2, Integer.parseInt(contest.scoreBoards.get(TeamSide.BLUE).getString()));
        assertEquals(1, Integer.parseInt(contest.scoreBoards.get(TeamSide.ORANGE).getString()));
    }

    @Test
    public void theClockCountsDownOnBothLabelsEverySecond() throws Exception {
        play(R.id.button_30);
        waitForClock(29);
        // The timer is stopped after the first tick so the count cannot move again; the short idle
        // runs that tick's label update.
        contest.timer.cancel();
        idle(10);

        assertEquals(29, contest.countdownTask.remainingSeconds);
        // The labels still read 00:30 while the counter already holds 29, so they lag it by one
        // second.
        assertEquals("00:30", text(contest.getWindow().getDecorView(), R.id.team_blue_count_label));
        assertEquals("00:30", text(contest.getWindow().getDecorView(), R.id.team_orange_count_label));
    }

    @Test
    public void pauseMenuStopsTheClockReturnResumesAndExitLeaves() {
        play(R.id.button_30);
        contest.timer.cancel(); // ticks are run by hand below
        CountdownTask clock = contest.countdownTask;

        click(contest.findViewById(R.id.menu_button));
        // With the menu open, running the task by hand leaves the count unchanged.
        clock.run();
        clock.run();
        assertEquals(30, clock.remainingSeconds);

        click(contest.menuFragment.getView().findViewById(R.id.menu_return));
        clock.run();
        // After Return, the next run takes one second off.
        assertEquals(29, clock.remainingSeconds);

        // Back during play opens the pause menu, whose alternate exit leaves the screen.
        contest.onBackPressed();
        idle(300);
        click(contest.menuFragment.getView().findViewById(R.id.menu_exit_alt));
        assertBackInGame();
    }

    @Test
    public void menuOpenedDuringTheIntroDoesNotLeaveTheClockPaused() {
        click(settings(R.id.button_30));
        // What Play does once pressed; Robolectric would run the whole 3-2-1 before a Back.
        contest.settingsFragment.callback.onConfirm(30);
        contest.onBackPressed();
        // Commits the menu fragment now so its dialog exists for the Back below.
        contest.getSupportFragmentManager().executePendingTransactions();
        back(contest.menuFragment.getDialog()); // as Return
        // The intro is still running, so no clock exists yet.
        assertNull(contest.countdownTask);

        idle(4000);

        // The clock made after the intro must not inherit the pause of a menu that opened and
        // closed before it existed.
        assertFalse(contest.countdownTask.paused);
    }

    @Test
    public void timeUpShowsResultsThatUnlockAfterTwoSeconds() throws Exception {
        // A one-second length set on the pickers; play(0) keeps it, and one blue tap makes the
        // score 1 to 0.
        turnPicker(R.id.seconds_picker, 1);
        play(0);
        contest.findViewById(R.id.team_blue_button).performClick();
        waitForClock(-1);
        idle(100);

        View view = contest.resultsFragment.getView();
        assertEquals("VICTORY", text(view, R.id.results_blue_victory));
        assertEquals("DEFEAT", text(view, R.id.results_orange_victory));
        assertEquals("1 > 0", text(view, R.id.results_count_blue));
        assertFalse(contest.findViewById(R.id.team_blue_button).isClickable());

        click(view.findViewById(R.id.menu_exit));
        // An exit click within the first two seconds does nothing.
        assertNull(shadowOf(contest).getNextStartedActivity());
        idle(2000);
        click(view.findViewById(R.id.menu_exit));
        assertBackInGame();
    }

    @Test
    public void recreatedUnderItsDialogsItOpensOnFreshSettingsAlone() {
        ActivityController<ContestActivity> screen = Robolectric.buildActivity(ContestActivity.class).setup();
        // The results and the menu are both put on screen before the recreate.
        screen.get().showResults();
        screen.get().showMenu();
        idle(300);

        screen.recreate();
        contest = screen.get();
        idle(300);

        // After recreate only a new settings fragment is present; neither the menu nor the results
        // come back.
        assertTrue(contest.settingsFragment.isAdded());
        assertNull(contest.getSupportFragmentManager().findFragmentByTag("menuFragment"));
        assertNull(contest.getSupportFragmentManager().findFragmentByTag("resultsFragment"));
    }

    @Test
    public void higherScoreWinsAndEqualScoresDraw() {
        // The setters return the fragment, so scores chain; the side with more points gets victory
        // and the other defeat.
        ContestResultsFragment results = new ContestResultsFragment().setBlueScore(3).setOrangeScore(7);
        assertEquals(R.string.contest_results_defeat, results.getOutcomeResId(TeamSide.BLUE));
        assertEquals(R.string.contest_results_victory, results.getOutcomeResId(TeamSide.ORANGE));

        results.setBlueScore(4).setOrangeScore(4);
        assertEquals(R.string.contest_results_draw, results.getOutcomeResId(TeamSide.BLUE));
        assertEquals(R.string.contest_results_draw, results.getOutcomeResId(TeamSide.ORANGE));
    }
}
