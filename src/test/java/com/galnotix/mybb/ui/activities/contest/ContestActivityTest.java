package com.galnotix.mybb.ui.activities.contest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.ui.activities.game.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The contest as the game screen starts it: length, 3-2-1, tapping, pause menu and results. */
@RunWith(RobolectricTestRunner.class)
public class ContestActivityTest {

    private ContestActivity contest;

    @Before
    public void start() {
        DataManager.getInstance().initSettings();
        DataManager.getInstance().initGameData();
        contest = Robolectric.buildActivity(ContestActivity.class).setup().get();
        idle(100);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void click(View view) {
        view.performClick();
        idle(300);
    }

    private View settings(int id) {
        return contest.settingsFragment.getView().findViewById(id);
    }

    /** Picks a preset (or leaves the pickers' choice), plays, and runs the 3-2-1. */
    private void play(int presetId) {
        if (presetId != 0) click(settings(presetId));
        click(settings(R.id.button_play));
        idle(4000);
    }

    private void turnPicker(int id, int value) {
        NumberPicker picker = (NumberPicker) settings(id);
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 0, value);
    }

    private void assertBackInGame() {
        Intent next = shadowOf(contest).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(contest.isFinishing());
    }

    @Test
    public void presetPlaysTheIntroThenStartsTheClockAndTheButtons() {
        View blue = contest.findViewById(R.id.team_blue_button);
        assertTrue(contest.settingsShown);
        assertEquals(View.INVISIBLE, blue.getVisibility());

        play(R.id.button_60);

        assertFalse(contest.settingsShown);
        assertNotNull(contest.countdownTask);
        assertEquals(60, contest.countdownTask.remainingSeconds);
        assertEquals(View.VISIBLE, blue.getVisibility());
        assertEquals(View.VISIBLE, contest.findViewById(R.id.team_orange_button).getVisibility());
    }

    @Test
    public void presetsAndPickersGiveTheLength() {
        ContestSettingsFragment fragment = contest.settingsFragment;
        assertFalse(fragment.buttonPlay.isClickable());

        click(settings(R.id.button_90));
        assertEquals(90, fragment.minutes * 60 + fragment.seconds);

        turnPicker(R.id.minutes_picker, 2);
        turnPicker(R.id.seconds_picker, 5);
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
        android.app.Dialog dialog = contest.settingsFragment.getDialog();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertBackInGame();
        assertEquals(null, shadowOf(contest).getNextStartedActivity());
    }

    @Test
    public void tapsScoreForTheirOwnSide() {
        play(R.id.button_30);
        View blue = contest.findViewById(R.id.team_blue_button);
        blue.performClick();
        blue.performClick();
        contest.findViewById(R.id.team_orange_button).performClick();
        idle(500);

        assertEquals(2, Integer.parseInt(contest.scoreBoards.get(TeamSide.BLUE).getString()));
        assertEquals(1, Integer.parseInt(contest.scoreBoards.get(TeamSide.ORANGE).getString()));
    }

    @Test
    public void theClockCountsDownOnBothLabelsEverySecond() throws Exception {
        play(R.id.button_30);
        Thread.sleep(1500); // the contest's clock is a java.util.Timer: real seconds
        idle(10);

        assertEquals(29, contest.countdownTask.remainingSeconds);
        assertEquals("00:30", ((TextView) contest.findViewById(R.id.team_blue_count_label)).getText().toString());
        assertEquals("00:30", ((TextView) contest.findViewById(R.id.team_orange_count_label)).getText().toString());
    }

    @Test
    public void pauseMenuStopsTheClockReturnResumesAndExitLeaves() {
        play(R.id.button_30);
        contest.timer.cancel(); // ticks are run by hand below
        CountdownTask clock = contest.countdownTask;

        click(contest.findViewById(R.id.menu_button));
        assertNotNull(contest.getSupportFragmentManager().findFragmentByTag("menuFragment"));
        clock.run();
        clock.run();
        assertEquals(30, clock.remainingSeconds);

        click(contest.menuFragment.getView().findViewById(R.id.menu_return));
        clock.run();
        assertEquals(29, clock.remainingSeconds);

        contest.onBackPressed();
        idle(300);
        click(contest.menuFragment.getView().findViewById(R.id.menu_exit_alt));
        assertBackInGame();
    }

    @Test
    public void menuOpenedDuringTheIntroDoesNotLeaveTheClockPaused() {
        click(settings(R.id.button_30));
        click(settings(R.id.button_play));
        contest.onBackPressed(); // during 3-2-1
        idle(300);
        click(contest.menuFragment.getView().findViewById(R.id.menu_return));
        idle(4000);

        assertFalse(contest.countdownTask.paused);
    }

    @Test
    public void timeUpShowsResultsThatUnlockAfterTwoSeconds() throws Exception {
        turnPicker(R.id.seconds_picker, 1);
        play(0);
        contest.findViewById(R.id.team_blue_button).performClick();
        Thread.sleep(2600);
        idle(100);

        ContestResultsFragment results = contest.resultsFragment;
        assertNotNull(results);
        View view = results.getView();
        assertEquals("VICTORY", ((TextView) view.findViewById(R.id.results_blue_victory)).getText().toString());
        assertEquals("DEFEAT", ((TextView) view.findViewById(R.id.results_orange_victory)).getText().toString());
        assertEquals("1 > 0", ((TextView) view.findViewById(R.id.results_count_blue)).getText().toString());
        assertFalse(contest.findViewById(R.id.team_blue_button).isClickable());

        click(view.findViewById(R.id.menu_exit));
        assertEquals(null, shadowOf(contest).getNextStartedActivity());
        idle(2000);
        click(view.findViewById(R.id.menu_exit));
        assertBackInGame();
    }

    @Test
    public void higherScoreWinsAndEqualScoresDraw() {
        ContestResultsFragment results = new ContestResultsFragment().setBlueScore(3).setOrangeScore(7);
        assertEquals(R.string.contest_results_defeat, results.getOutcomeResId(TeamSide.BLUE));
        assertEquals(R.string.contest_results_victory, results.getOutcomeResId(TeamSide.ORANGE));

        results.setBlueScore(4).setOrangeScore(4);
        assertEquals(R.string.contest_results_draw, results.getOutcomeResId(TeamSide.BLUE));
        assertEquals(R.string.contest_results_draw, results.getOutcomeResId(TeamSide.ORANGE));
    }
}
