package com.galnotix.mybb.utils.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.listeners.ForegroundListener;
import com.galnotix.mybb.ui.activities.game.GameActivity;
import com.galnotix.mybb.ui.activities.game.GameScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

/** Background music from the service the game starts, and the sound effects of SoundManager. */
@RunWith(RobolectricTestRunner.class)
public class MusicAndSoundTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every raw track "plays" for two seconds and is ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        // Static state of an earlier test's process: its player, its sound pool, its listener.
        BackgroundMusicService.player = null;
        SoundManager.instance = null;
        if (ForegroundListener.instance != null) {
            app.unregisterActivityLifecycleCallbacks(ForegroundListener.instance);
        }
        DataManager.getInstance().initSettings();
    }

    @After
    public void tearDown() {
        BackgroundMusicService.release();
    }

    @Test
    public void gameStartsTheMusicAtTheSetVolumePausesItWhenLeftAndResumesOnReturn() throws Exception {
        DataManager.getInstance().getSettings().setMusicVolume(40);
        ActivityController<GameActivity> game = GameScreen.open();

        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && started.getComponent() == null) {
            started = shadowOf(app).getNextStartedService();
        }
        assertEquals(BackgroundMusicService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(BackgroundMusicService.class, started).create().startCommand(0, 1);
        MediaPlayer player = BackgroundMusicService.getPlayer();
        assertTrue(player.isPlaying());
        assertEquals(0.4f, shadowOf(player).getLeftVolume(), 0.001f);

        game.pause();
        GameScreen.idle(600);
        assertFalse(player.isPlaying());

        game.resume();
        GameScreen.idle(100);
        assertTrue(player.isPlaying());
    }

    @Test
    public void menuButtonPlaysTheClickEffectAtTheSoundVolume() throws Exception {
        DataManager.getInstance().getSettings().setSoundVolume(50);
        ActivityController<GameActivity> game = GameScreen.open();

        game.get().findViewById(R.id.menu).performClick();

        ShadowSoundPool pool = shadowOf(SoundManager.getSoundPool());
        GameScreen.waitUntil(() -> pool.wasResourcePlayed(R.raw.sound_click_soft), 2000);
        ShadowSoundPool.Playback click = pool.getResourcePlaybacks(R.raw.sound_click_soft).get(0);
        assertEquals(0.5f, click.leftVolume, 0.001f);
        assertEquals(0.5f, click.rightVolume, 0.001f);
    }

    @Test
    public void soundVolumeZeroPlaysNoEffect() throws Exception {
        DataManager.getInstance().getSettings().setSoundVolume(0);
        ActivityController<GameActivity> game = GameScreen.open();

        game.get().findViewById(R.id.menu).performClick();
        GameScreen.idle(300);

        SoundPool pool = SoundManager.getSoundPool();
        assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.sound_click_soft));
    }
}
