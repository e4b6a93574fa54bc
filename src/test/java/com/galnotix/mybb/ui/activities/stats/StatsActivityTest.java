/*
 * Tests the stats screen, built directly through Robolectric or opened from the game screen's
 * stats button. Each test starts from reinitialised game data. It then shapes GameProgress and
 * PlayerProgress before opening the screen, by levelling up generators or raising the game level
 * through the deaths helper. Timed effects are reached by idling the looper: the human cross-fade
 * after 3 s and the tombstone after 2.5 s. Results are checked on the screen's views and on data
 * reread through initGameData or initSettings.
 */
package com.galnotix.mybb.ui.activities.stats;

import static com.galnotix.mybb.GameScreen.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import com.galnotix.mybb.AppStart;
import com.galnotix.mybb.GameScreen;
import com.galnotix.mybb.R;
import com.galnotix.mybb.data.*;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.tasks.TimeCounter;
import com.galnotix.mybb.ui.activities.game.GameActivity;
import com.galnotix.mybb.utils.achievements.Achievement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The stats screen as the game screen opens it: picture, tombstone, stats and achievements. */
@RunWith(RobolectricTestRunner.class)
public class StatsActivityTest {
    private PlayerProgress stats;
    private GameProgress progress;

    @Before
    public void freshData() {
        DataManager.getInstance().initGameData();
        stats = DataManager.getInstance().getStats();
        progress = DataManager.getInstance().getGameProgress();
    }

    private static StatsActivity open() {
        StatsActivity screen = Robolectric.buildActivity(StatsActivity.class).setup().get();
        idle(100);
        return screen;
    }

    private static void click(View view) {
        view.performClick();
        idle(400);
    }

    private static int shownResId(ImageView view) {
        // getCreatedFromResId gives the drawable's source resource, so images are compared by
        // resource id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private void deaths(int count) {
        // Each incrementGameLevel counts as one death for the tombstone rules tested below.
        for (int i = 0; i < count; i++) progress.incrementGameLevel();
    }

    @Test
    public void statsButtonOfTheGameScreenOpensTheScreenAndBackReturns() throws Exception {
        Activity game = GameScreen.open().get();
        click(game.findViewById(R.id.stats));
        StatsActivity screen = (StatsActivity) AppStart.start(shadowOf(game).getNextStartedActivity());

        screen.onBackPressed();

        assertEquals(GameActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void showsTheSavedHumanThenCrossFadesToTheNextOneAndSavesIt() {
        // Levelling up the first four generators brings the level-up count to 1, and the screen
        // must then open on human 1.
        for (int i = 0; i < 4; i++) progress.levelUp(EconomyManager.getInstance().getGenerators().get(i));
        assertEquals(1, stats.getLevelUpCount());

        StatsActivity screen = open();
        assertEquals(R.drawable.game_human_1, shownResId(screen.human));
        // After 3 s the next human must be shown over the first, with its level 2 already saved.
        idle(3000);

        assertEquals(R.drawable.game_human_2, shownResId(screen.nextHuman));
        assertEquals(View.VISIBLE, screen.nextHuman.getVisibility());
        assertEquals(View.INVISIBLE, screen.human.getVisibility());
        DataManager.getInstance().initGameData();
        assertEquals(2, DataManager.getInstance().getStats().getHumanLevel());
    }

    @Test
    public void tombstoneFallsAndRevertSwapsBackAndIsSaved() {
        deaths(3);
        StatsActivity screen = open();
        // With three deaths the human starts hidden. The tombstone drawable is only set after the
        // fall, hence the 2.5 s wait.
        assertEquals(View.INVISIBLE, screen.human.getVisibility());
        idle(2500);
        assertNotNull(screen.humanTombstone.getDrawable());
        assertTrue(screen.tombstoneVisible);
        assertEquals(View.VISIBLE, screen.buttonRevert.getVisibility());

        // Revert must show the human again, hide the tombstone and store the tombstone switch as
        // off.
        click(screen.buttonRevert);

        assertFalse(screen.tombstoneVisible);
        assertEquals(View.VISIBLE, screen.human.getVisibility());
        DataManager.getInstance().initSettings();
        assertFalse(DataManager.getInstance().getSettings().isTombstoneActive());
    }

    @Test
    public void tombstoneNeedsThreeDeathsOrTwoAtTheLastLevel() {
        deaths(2); // below the last level
        assertTrue(progress.getGameLevel() < EconomyManager.getInstance().getMaxLevel());
        StatsActivity screen = open();
        // Two deaths below the last level raise no tombstone and leave Revert hidden.
        idle(2500);
        assertFalse(screen.tombstoneVisible);
        assertEquals(View.INVISIBLE, screen.buttonRevert.getVisibility());

        deaths(1);
        DataManager.getInstance().getSettings().toggleTombstoneActive(); // switched off
        screen = open();
        idle(2500);
        assertFalse(screen.tombstoneVisible);
        assertEquals(View.VISIBLE, screen.human.getVisibility());
        // With three deaths but the tombstone switched off, the human stays visible while Revert
        // is still shown.
        assertEquals(View.VISIBLE, screen.buttonRevert.getVisibility());
    }

    @Test
    public void statsPanelShowsTheSavedValuesInTheirRows() {
        TimeCounter.getInstance().stop(); // a play-time clock started by an earlier test adds no minute here
        for (int i = 0; i < 10; i++) stats.recordClick();
        stats.setMaxCombo(42);
        stats.setMaxSecondClicks(7);
        // 135 minutes must read "2h 15min": 135 = 2 × 60 + 15.
        for (int i = 0; i < 135; i++) stats.incrementPlayTime();
        deaths(1);
        DataManager.getInstance().initGameData(); // as saved

        StatsActivity screen = open();
        click(screen.statsArrow);

        assertTrue(screen.statsFragment.isVisible());
        List<StatsItem> rows = screen.statsFragment.items;
        int[] titles = {R.string.stat_total_clicks, R.string.stat_total_money, R.string.stat_best_auto_clicker,
                R.string.stat_auto_clicker_increase, R.string.stat_levels_completed, R.string.stat_best_combo,
                R.string.stat_play_time, R.string.stat_money_per_minute};
        // Values are matched only by their endings. For the increase and per-minute rows only the
        // unit is checked.
        String[] values = {"10", "0", "7", "%", "1", "42", "2h 15min", "/min"};
        assertEquals(titles.length, rows.size());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], rows.get(i).titleResId);
            assertTrue(rows.get(i).value, rows.get(i).value.endsWith(values[i]));
        }
    }

    @Test
    public void longPressShowsTheAchievementAndMarksItSeenWhichLowersTheBadge() {
        Achievement.CLICK_1.unlock();
        Achievement.COMBO_1.unlock();
        StatsActivity screen = open();
        // Two unlocked achievements not yet seen give a badge of 2.
        assertEquals("2", screen.achievementBadge.getText().toString());
        GameScreen.assertReadable(screen.achievementBadge);

        click(screen.achievementArrow);
        AchievementsFragment panel = screen.achievementsFragment;
        int first = panel.gridView.getNumColumns(); // after the header row
        assertEquals(Achievement.COMBO_1, ((AchievementItem) panel.gridView.getItemAtPosition(first)).getAchievement());
        // getChildAt takes an index among visible children, so the first visible position is
        // subtracted from the adapter position.
        View cell = panel.gridView.getChildAt(first - panel.gridView.getFirstVisiblePosition());
        float x = cell.getX() + cell.getWidth() / 2f;
        float y = cell.getY() + cell.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Only the down event is sent before idling, so the details popup must appear while the
        // press is still held.
        panel.gridView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(300);

        TextView title = panel.detailsPopup.getContentView().findViewById(R.id.title);
        assertEquals("Warm-up", title.getText().toString());
        assertTrue(stats.isAchievementViewed(Achievement.COMBO_1));
        // Viewing COMBO_1 marks it seen, lowering the badge from 2 to 1.
        assertEquals("1", screen.achievementBadge.getText().toString());

        // The up event 300 ms later must clear detailsPopup and leave a tooltip window with a
        // background.
        panel.gridView.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
        assertNull(panel.detailsPopup);
        assertNotNull(panel.tooltip.popupWindow.getBackground());
    }
}
