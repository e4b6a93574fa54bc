/*
 * Drives the game screen with real dumbbell taps until CLICK_1 unlocks, then checks the
 * achievement banner and the stats badge. The @Before method first adds 490 recorded clicks
 * directly. It then taps ten times, waiting after each tap until the count catches up, and the
 * eleventh tap unlocks. The unlock time is kept so the timing test can measure the banner's five
 * seconds from that moment rather than from a clock the tap animations have already moved. Both
 * tests find the banner as a dialog fragment by its tag.
 */
package com.galnotix.mybb.ui.common;

import static com.galnotix.mybb.GameScreen.*;
import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.data.PlayerProgress;
import com.galnotix.mybb.ui.activities.game.GameActivity;
import com.galnotix.mybb.utils.achievements.Achievement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first click achievement, reached by tapping the dumbbell: banner, its closing, stats badge. */
@RunWith(RobolectricTestRunner.class)
public class AchievementBannerTest {
    private GameActivity game;
    /**
     * Badge number read before any tap, so the unlock can be checked as adding exactly one.
     */
    private int badgeBefore;
    /**
     * Uptime at the moment CLICK_1 was seen unlocked; the close test measures its 4900 and 5100 ms
     * from here.
     */
    private long unlockedAt;

    @Before
    public void tapToTheFirstClickAchievement() throws Exception {
        game = open().get();
        TextView badge = game.findViewById(R.id.stats_badge);
        // parseInt throws if the badge does not start out holding a plain number.
        badgeBefore = Integer.parseInt(badge.getText().toString());
        // Earlier play: 490 clicks counted, as each tap's click task counts them.
        PlayerProgress stats = DataManager.getInstance().getStats();
        for (int i = 0; i < 490; i++) stats.recordClick();

        // A tap checks the clicks counted before it, so the tap after the 500th unlocks.
        for (int tap = 491; tap <= 500; tap++) {
            tap(game, game.findViewById(R.id.dumbbell), 5, 5);
            final int counted = tap;
            // Keeps each tap counted before the next one is made; the limit passed is 5000.
            waitUntil(() -> stats.getClicks() == counted, 5000);
        }
        // Tap 500 checked only the 499 clicks counted before it, so the achievement must still be
        // locked here.
        assertFalse(Achievement.CLICK_1.isUnlocked());
        tap(game, game.findViewById(R.id.dumbbell), 5, 5);
        assertTrue(Achievement.CLICK_1.isUnlocked());
        unlockedAt = SystemClock.uptimeMillis();
        // Gives the badge update time to run before its text is read.
        idle(100);
        assertEquals(String.valueOf(badgeBefore + 1), badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    private AchievementFragment banner() {
        // The tests treat a null result as the banner having closed.
        return dialog(game, "ANotification");
    }

    @Test
    public void bannerShowsOverTheGameAndClosesAfterFiveSeconds() {
        assertTrue(banner().getDialog().isShowing());
        assertEquals(Achievement.CLICK_1, banner().achievement);
        String title = ((TextView) banner().getView().findViewById(R.id.text_title)).getText().toString();
        // The expected title is the text before the first colon of the first achievement_click
        // entry.
        assertEquals(game.getResources().getStringArray(R.array.achievement_click)[0].split(":")[0], title);

        // The taps' floating texts make the looper's clock jump to their animations' end.
        idle(unlockedAt + 4900 - SystemClock.uptimeMillis());
        assertNotNull(banner());
        // These 200 ms carry the clock past the 5000 ms mark.
        idle(200);
        assertNull(banner());
    }

    @Test
    public void swipingTheBannerUpClosesIt() {
        View view = banner().getView();
        long now = SystemClock.uptimeMillis();
        // Touches down at y 100, moves to y -200 (300 px upward) and lifts there, with time
        // between the events so the move reads as a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, -200, 0));
        idle(50);
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, -200, 0));
        // Leaves time for the closing animation before checking that the fragment is gone.
        idle(500);
        assertNull(banner());
    }
}
