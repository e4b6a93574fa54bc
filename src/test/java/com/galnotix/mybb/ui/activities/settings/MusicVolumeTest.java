/*
 * Drives the path from the game screen into the settings screen and checks the music slider
 * against background music that is already playing. The test opens the game and takes the playing
 * MediaPlayer. It picks menu item 0, starts the intent that choice produced, and moves the game
 * through pause and stop. Touches are dispatched at window coordinates taken from the slider, so
 * the slider's own handling, not a direct setProgress, makes the changes. The volume must follow
 * during the drag and be stored on release. The After hook releases the music service so no player
 * carries into the next test.
 */
package com.galnotix.mybb.ui.activities.settings;

import static com.galnotix.mybb.GameScreen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.galnotix.mybb.AppStart;
import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.ui.activities.game.GameActivity;
import com.galnotix.mybb.utils.sound.BackgroundMusicService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The music slider of the settings screen, opened from the game menu while the music plays. */
@RunWith(RobolectricTestRunner.class)
public class MusicVolumeTest {

    @After
    public void stopMusic() {
        BackgroundMusicService.release();
    }

    /**
     * Down time and event time are both now, and the final 0 is the meta state, so the event
     * carries no modifier keys.
     */
    private static void touch(SettingsActivity screen, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void draggingTheMusicSliderChangesThePlayingMusicsVolumeAtOnce() throws Exception {
        ActivityController<GameActivity> game = open();
        MediaPlayer player = playingMusic();

        chooseFromMenu(game.get(), 0);
        Intent settings = nextStarted();
        // The game is paused before the settings screen starts and stopped after it. The isPlaying
        // check after idling shows this hand-over does not stop the music.
        game.pause();
        SettingsActivity screen = (SettingsActivity) AppStart.start(settings);
        game.stop();
        idle(1000);
        assertTrue(player.isPlaying());

        SeekBar bar = screen.findViewById(R.id.activity_settings_volume_music_slider);
        assertEquals(35, bar.getProgress());
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // y is the slider's vertical middle in window coordinates. x moves from half to 80 percent
        // of the width, so progress starting at 35 should end well above 60.
        float y = at[1] + bar.getHeight() / 2f;
        touch(screen, MotionEvent.ACTION_DOWN, at[0] + bar.getWidth() / 2f, y);
        touch(screen, MotionEvent.ACTION_MOVE, at[0] + bar.getWidth() * 0.8f, y);
        int dragged = bar.getProgress();
        assertTrue(dragged > 60);
        // MediaPlayer volume runs 0 to 1 while progress runs 0 to 100. Progress 80, for example,
        // must give a left volume of 0.8, within 0.001, before the finger lifts.
        assertEquals(dragged / 100f, shadowOf(player).getLeftVolume(), 0.001f);

        touch(screen, MotionEvent.ACTION_UP, at[0] + bar.getWidth() * 0.8f, y);
        assertTrue(player.isPlaying());
        assertEquals(dragged, DataManager.getInstance().getSettings().getMusicVolume());
    }
}
