/*
 * Plays looping background music through one static MediaPlayer that the service creates and
 * starts. It fades between the main track and a sports track on request. Volume fades run on
 * daemon Timer threads that step the shared volume field. A switch fades out, saves the main
 * track's position, loads the other track, and fades back in once it is prepared. The switching
 * flag blocks a new switch until the current one finishes.
 */
package com.galnotix.mybb.utils.sound;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import com.crashlytics.android.Crashlytics;
import com.galnotix.mybb.Game;
import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.utils.AppInfo;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class BackgroundMusicService extends Service implements
        MediaPlayer.OnErrorListener {

    /**
     * Current fade level, shared by the fade-in and fade-out timers and pushed to the player by
     * applyVolume.
     */
    public static float volume = 0f;

    public final IBinder binder = new LocalBinder();

    /**
     * Static so that the play, pause and switch helpers reach it without a service reference; it
     * is null before onCreate and after release.
     */
    public static MediaPlayer player;

    /**
     * Index 0 is the main track and index 1 the sports track, matching the numbers that
     * switchTrack takes.
     */
    public static String[] trackUris;

    public static boolean sportsTrackSelected;

    /**
     * Set by switchTrack and cleared only in onPrepared, so switch requests made in between are
     * ignored.
     */
    public static volatile boolean switching;

    /**
     * Holds the playback position in milliseconds; pause and switches away from the main track
     * write it, and resume and the main-track reload read it.
     */
    public static int savedPosition;

    /**
     * Builds the track URIs from the app package name each time an instance is created.
     */
    public BackgroundMusicService() {

        trackUris = new String[]{
                "android.resource://" + AppInfo.packageName + "/raw/going_higher",
                "android.resource://" + AppInfo.packageName + "/raw/sports_action"
        };
    }

    public interface FadeOutListener {
        void onFadeComplete();
    }

    public static int getSavedPosition() {
        return savedPosition;
    }

    public static int setSavedPosition(int pos) {
        savedPosition = pos;
        return savedPosition;
    }

    public static MediaPlayer getPlayer() {
        return player;
    }

    public static String[] getTrackUris() {
        return trackUris;
    }

    public static void fadeIn() {
        startVolumeRamp();
    }

    public static float getVolume() {
        return volume;
    }

    public static void stepVolumeUp(float stepBy) {
        increaseVolume(stepBy);
    }

    public static void stepVolumeDown(float stepBy) {
        decreaseVolume(stepBy);
    }

    public static void increaseVolume(float stepBy) {
        volume += stepBy;
        applyVolume(volume);
    }

    /**
     * Applies the level from before this step and then lowers it, so the player stays one step
     * above the volume field.
     */
    public static void decreaseVolume(float stepBy) {
        applyVolume(volume);
        volume -= stepBy;
    }

    public static void applyVolume(float vol) {
        if (player!= null) {
            player.setVolume(vol, vol);
        }
    }

    /**
     * Converts the 0 to 100 setting to the 0 to 1 scale that MediaPlayer.setVolume takes; 60
     * becomes 0.6.
     */
    public static float getMusicVolume() {
        return DataManager.getInstance().getSettings().getMusicVolume() / 100f;
    }

    public static boolean setSwitching(boolean val) {
        switching = val;
        return val;
    }

    /**
     * Raises the volume from 0 by a twelfth of the music setting every 250 ms until it reaches the
     * setting. At 0.6 each step is 0.05, so the fade takes about three seconds.
     */
    public static void startVolumeRamp() {
        volume = 0f;
        final float musicVolume = getMusicVolume();
        final float step = musicVolume / 12;

        final Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                stepVolumeUp(step);
                if (getVolume() >= musicVolume) {
                    timer.cancel();
                    timer.purge();
                }
            }
        }, 250, 250);
    }

    /**
     * Lowers the volume by a thirteenth of the music setting every 150 ms. The listener is called
     * on the timer thread once the volume field reaches 0 or below.
     */
    public static void fadeOut(final FadeOutListener listener) {
        volume = getMusicVolume();
        final float step = volume / 13;

        final Timer timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                stepVolumeDown(step);
                if (getVolume() <= 0) {
                    timer.cancel();
                    timer.purge();
                    listener.onFadeComplete();
                }
            }
        }, 150, 150);
    }

    /**
     * The switching guard keeps fades from overlapping.
     */
    public static void switchToSportsTrack() {
        // Marks the sports track as selected before the fade starts, so a repeated call does
        // nothing even before switching is set.
        if (null != player && !sportsTrackSelected && !switching) {
            sportsTrackSelected = true;
            switchTrack(1);
        }
    }

    public static void switchToGoingHigherTrack() {
        if (null != player && sportsTrackSelected && !switching) {
            sportsTrackSelected = false;
            switchTrack(0);
        }
    }

    /**
     * The finally block clears the player even if stop or release throws.
     */
    public static void release() {
        if (player != null) {
            try {
                player.setVolume(0f, 0f);
                player.stop();
                player.release();
            } finally {
                player = null;
            }
        }
    }

    /**
     * Sets switching first so both switchTo methods refuse new requests while this fade and reload
     * are in progress.
     */
    public static void switchTrack(final int track) {
        setSwitching(true);

        fadeOut(new FadeOutListener() {
            @Override
            public void onFadeComplete() {

                // Only the main track's position is saved, when leaving it for the sports track, so
                // it resumes where it left off; the sports track always starts from the beginning.
                if (1 == track) {
                    setSavedPosition(getPlayer().getCurrentPosition());
                }

                // reset returns the player to its idle state, which setDataSource needs.
                getPlayer().stop();
                getPlayer().reset();

                try {
                    getPlayer().setDataSource(Game.getInstance()
                            .getApplicationContext(), Uri.parse(getTrackUris()[track]));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                getPlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {

                        // Starts silent so that fadeIn can raise the volume from zero.
                        getPlayer().setVolume(0.f, 0.f);
                        getPlayer().setLooping(true);
                        getPlayer().start();
                        if (0 == track) {
                            // Only the main track resumes from the saved position; the sports
                            // track starts from the beginning.
                            getPlayer().seekTo(getSavedPosition());
                        }
                        fadeIn();
                        setSwitching(false);
                    }
                });

                // Prepares off the calling thread; the listener above finishes the switch.
                getPlayer().prepareAsync();
            }
        });
    }

    /**
     * Returns true whenever a player exists, even if it was already paused; the position is saved
     * only when it was playing.
     */
    public static boolean pause() {
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                savedPosition = player.getCurrentPosition();
            }
            return true;
        }
        return false;
    }

    /**
     * Seeks to the position saved by pause or by a track switch before starting again.
     */
    public static boolean resume() {
        if (player != null) {
            if (!player.isPlaying()) {
                player.seekTo(savedPosition);
                player.start();
            }
            return true;
        }
        return false;
    }

    public class LocalBinder extends Binder {
    }

    /**
     * Creates the player only when none exists, so a recreated service keeps any player that is
     * still held.
     */
    @Override
    public void onCreate() {
        // The service is being created

        if (player == null) {
            try {
                player = MediaPlayer.create(Game.getInstance()
                        .getApplicationContext(), R.raw.going_higher);
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);
                player.setOnErrorListener(this);

                if (player != null) {
                    player.setLooping(true); // Set looping
                    // Starts at the stored music setting scaled to 0 to 1.
                    float volume = DataManager.getInstance().getSettings().getMusicVolume() / 100f;
                    player.setVolume(volume, volume);
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }



    /**
     * Starts playback and marks the main track as selected; START_NOT_STICKY means the system does
     * not recreate the service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service is starting, due to a call to startService()
        if (player != null) {
            player.start();
            sportsTrackSelected = false;
        }
        return START_NOT_STICKY;
    }

    /**
     * Returns a binder that has no methods; clients reach the music through the static methods.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Returning true also stops MediaPlayer from going on to call an OnCompletionListener.
     */
    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Treat every playback error as handled
        return true;
    }
}
