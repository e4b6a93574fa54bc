/*
 * Checks the volume and play state of the background music and of the click sound effect. Each
 * test stores a volume in settings before opening the game, then reaches the player or sound pool
 * through Robolectric shadows. Stored volumes show up as fractions: 40 becomes 0.4, and 50 becomes
 * 0.5 on both channels. The music service is released after each test so its player does not carry
 * into the next.
 */
package com.galnotix.mybb.utils.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;

import com.galnotix.mybb.GameScreen;
import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.ui.activities.game.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;

/** Background music from the service the game starts, and the sound effects of SoundManager. */
@RunWith(RobolectricTestRunner.class)
public class MusicAndSoundTest {
    @After
    public void tearDown() {
        BackgroundMusicService.release();
    }

    @Test
    public void gameStartsTheMusicAtTheSetVolumePausesItWhenLeftAndResumesOnReturn() throws Exception {
        DataManager.getInstance().getSettings().setMusicVolume(40);
        ActivityController<GameActivity> game = GameScreen.open();

        MediaPlayer player = GameScreen.playingMusic();
        // Only the left channel is checked, as the volume in effect.
        assertEquals(0.4f, shadowOf(player).getLeftVolume(), 0.001f);

        game.pause();
        // Pausing the music may happen after the pause call, so time is given before checking.
        GameScreen.idle(600);
        assertFalse(player.isPlaying());

        game.resume();
        GameScreen.idle(100);
        // Resuming the game restarts the same player, not a new one.
        assertTrue(player.isPlaying());
    }

    @Test
    public void menuButtonPlaysTheClickEffectAtTheSoundVolume() throws Exception {
        DataManager.getInstance().getSettings().setSoundVolume(50);
        ActivityController<GameActivity> game = GameScreen.open();

        game.get().findViewById(R.id.menu).performClick();

        ShadowSoundPool pool = shadowOf(SoundManager.getSoundPool());
        // The click plays asynchronously, so the test polls for it with 2000 as the limit.
        GameScreen.waitUntil(() -> pool.wasResourcePlayed(R.raw.sound_click_soft), 2000);
        // The first playback of the click resource carries the volumes it was played at.
        ShadowSoundPool.Playback click = pool.getResourcePlaybacks(R.raw.sound_click_soft).get(0);
        assertEquals(0.5f, click.leftVolume, 0.001f);
        assertEquals(0.5f, click.rightVolume, 0.001f);
    }

    @Test
    public void soundVolumeZeroPlaysNoEffect() throws Exception {
        DataManager.getInstance().getSettings().setSoundVolume(0);
        ActivityController<GameActivity> game = GameScreen.open();

        game.get().findViewById(R.id.menu).performClick();
        // Gives the effect the same time it would need, so its absence means it was never played
        // at volume 0.
        GameScreen.idle(300);

        SoundPool pool = SoundManager.getSoundPool();
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.sound_click_soft));
    }
}
