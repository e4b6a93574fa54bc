/*
 * Covers the video reward offer and the locked contest button on the game screen. The offer is
 * opened by tapping the dumbbell view at the video button's centre, then accepted or cancelled.
 * Either way, the balance is compared with the value read before. The contest case follows its
 * lock dialog through to the shop.
 */
package com.galnotix.mybb.ui.activities.game;

import static com.galnotix.mybb.GameScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.galnotix.mybb.R;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.ui.activities.shop.ShopActivity;
import com.galnotix.mybb.utils.sound.BackgroundMusicService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameRewardTest {

    @After
    public void stopMusic() {
        // Releases the music player so the next test starts without it.
        BackgroundMusicService.release();
    }

    /** Taps the middle of the loaded video's button, which the dumbbell's touch handler tests for. */
    private static VideoRewardFragment offerVideo(GameActivity game) {
        View button = game.buttonVideoAdvert;
        assertEquals(View.VISIBLE, button.getVisibility());
        // The tap goes to the dumbbell view, not the button, at the button's centre coordinates;
        // the 1200 ms idle lets the dialog appear.
        tap(game, game.findViewById(R.id.dumbbell), button.getX() + button.getWidth() / 2f, button.getY() + button.getHeight() / 2f);
        idle(1200);
        return dialog(game, "video_reward_fragment");
    }

    @Test
    public void watchingTheOfferedVideoPausesTheMusicAndPaysTheReward() throws Exception {
        GameActivity game = open().get();
        MediaPlayer player = playingMusic();
        // The reward is read before the offer so it can be matched to the number shown in the
        // dialog and to the amount added to the balance.
        BigDecimal reward = EconomyManager.getInstance().computePrestigeReward();
        BigDecimal before = balance();

        VideoRewardFragment offer = offerVideo(game);
        TextView text = offer.getView().findViewById(R.id.text);
        assertTrue(text.getText().toString().contains(reward.toPlainString()));
        assertTrue(offer.getView().findViewById(R.id.button_ok).performClick());

        // One looper task at a time, so the video's shown and closed reports are seen apart.
        List<Boolean> playing = new ArrayList<>();
        for (long end = SystemClock.uptimeMillis() + 1500; SystemClock.uptimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            playing.add(player.isPlaying());
        }
        // At some step the music was paused while the video played, and by the end it is playing
        // again.
        assertTrue(playing.contains(false));
        assertTrue(player.isPlaying());
        // compareTo is used so the same amount at a different scale still counts as equal.
        assertEquals(0, balance().compareTo(before.add(reward)));
        assertNull(dialog(game, "video_reward_fragment"));
    }

    @Test
    public void cancellingTheOfferPaysNothing() throws Exception {
        GameActivity game = open().get();
        BigDecimal before = balance();

        click(offerVideo(game).getView().findViewById(R.id.button_cancel));

        assertNull(dialog(game, "video_reward_fragment"));
        assertEquals(0, balance().compareTo(before));
    }

    @Test
    public void lockedContestShowsProgressAndItsPlayOpensTheShop() throws Exception {
        GameActivity game = open().get();
        TextView contest = game.findViewById(R.id.contest);
        // A locked contest button is drawn grey.
        assertEquals(Color.GRAY, contest.getCurrentTextColor());

        click(contest);
        ContestBlockFragment block = dialog(game, "contest_block_fragment");
        // The text ends with the unlock progress, none out of four.
        assertTrue(((TextView) block.getView().findViewById(R.id.text)).getText().toString().endsWith(" (0/4)"));
        click(block.getView().findViewById(R.id.back));
        assertNull(dialog(game, "contest_block_fragment"));

        // A new game screen is opened for the second path, where Play is pressed instead of back.
        game = open().get();
        click(game.findViewById(R.id.contest));
        click(((ContestBlockFragment) dialog(game, "contest_block_fragment")).getView().findViewById(R.id.play));
        assertEquals(ShopActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
