package com.galnotix.mybb.utils;

import static com.galnotix.mybb.ui.activities.game.GameScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.galnotix.mybb.R;
import com.galnotix.mybb.ui.activities.game.GameActivity;
import com.galnotix.mybb.ui.activities.game.VideoRewardFragment;
import com.galnotix.mybb.ui.common.BackgroundMoneyFragment;
import com.galnotix.mybb.utils.sound.BackgroundMusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The banner on the game screen, and the music around a rewarded video and an interstitial. */
@RunWith(RobolectricTestRunner.class)
public class AdsMusicTest {

    @Before
    public void newProcess() throws Exception {
        // ButterKnife's click guard is re-enabled by a posted task that an earlier test's end may drop.
        Field guard = DebouncingOnClickListener.class.getDeclaredField("enabled");
        guard.setAccessible(true);
        guard.setBoolean(null, true);
        AdManager.instance = null;
        BackgroundMusicService.player = null;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @After
    public void stopMusic() {
        BackgroundMusicService.release();
    }

    private static long logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.startsWith(message)).count();
    }

    /** Robolectric does not run started services by itself: runs the one the game started. */
    private static MediaPlayer playingMusic() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (started.getComponent() == null) started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(BackgroundMusicService.class, started).create().startCommand(0, 1);
        assertTrue(BackgroundMusicService.getPlayer().isPlaying());
        return BackgroundMusicService.getPlayer();
    }

    @Test
    public void bannerShowsOnTheGameScreenWhileAdsAreAllowed() throws Exception {
        long before = logged("Answers", "CustomEvent Main Banner Shown");
        open();
        assertEquals(before + 1, logged("Answers", "CustomEvent Main Banner Shown"));
    }

    @Test
    public void musicPausesWhileTheRewardedVideoShowsAndPlaysAfterItCloses() throws Exception {
        GameActivity game = open().get();
        MediaPlayer player = playingMusic();
        View button = game.findViewById(R.id.buttonVideoAdvert);
        tap(game, game.findViewById(R.id.dumbbell), button.getX() + button.getWidth() / 2f, button.getY() + button.getHeight() / 2f);
        idle(1200);
        VideoRewardFragment offer = dialog(game, "video_reward_fragment");
        assertTrue(offer.getView().findViewById(R.id.button_ok).performClick());

        // One looper task at a time, so the video's shown and closed reports are seen apart.
        List<Boolean> playing = new ArrayList<>();
        for (long end = SystemClock.uptimeMillis() + 1500; SystemClock.uptimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            playing.add(player.isPlaying());
        }
        assertTrue(playing.contains(false));
        assertTrue(player.isPlaying());
        assertNull(dialog(game, "video_reward_fragment"));
    }

    @Test
    public void musicPlaysAgainAfterTheInterstitialOfAReturn() throws Exception {
        ActivityController<GameActivity> game = open();
        MediaPlayer player = playingMusic();
        long shown = logged("Appodeal", "show types=3");
        game.pause().stop();
        idle(1000);
        game.start().resume();
        idle(1000);
        // The first return's earnings dialog: closing it sends for the interstitial.
        BackgroundMoneyFragment earnings = dialog(game.get(), "background_money_fragment");
        earnings.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(2500);
        assertEquals(shown + 1, logged("Appodeal", "show types=3"));
        assertTrue(player.isPlaying());
    }
}
