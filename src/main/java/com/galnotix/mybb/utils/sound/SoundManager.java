/*
 * Loads nine short game sounds into one SoundPool and plays them by index at the level of the
 * sound setting. The pool and the id table are static and filled by the constructor.
 * ensureInitialized runs the constructor at most once, and the play methods call it when no
 * instance exists yet. Each play runs on its own new thread.
 */
package com.galnotix.mybb.utils.sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.crashlytics.android.Crashlytics;
import com.galnotix.mybb.Game;
import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;

public class SoundManager {

    public static volatile SoundManager instance;

    public static SoundPool soundPool;
    /**
     * Callers pass an index into this table: 0 click, 1 soft click, 2 buy, 3 denied, 4 countdown,
     * 5 dumbbell, 6 coins, 7 achievement, 8 tombstone.
     */
    public static int[] soundIds = new int[9];

    public SoundManager() {
        Context context = Game.getInstance().getApplicationContext();

        //AudioAttributes needed for Build.VERSION.SDK_INT >= 21
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttrib = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();

            SoundPool.Builder builder = new SoundPool.Builder();

            // Up to ten sounds can play at the same time.
            builder.setAudioAttributes(audioAttrib).setMaxStreams(10);

            soundPool = builder.build();
        } else {
            // Before API 21 the pool is built directly: ten streams on the music stream, with
            // quality 0.
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        }

        // load is asynchronous and returns the sound id at once; priority 1 is passed for every
        // sound.
        soundIds[0] = soundPool.load(context, R.raw.sound_click,1);
        soundIds[1] = soundPool.load(context, R.raw.sound_click_soft,1);
        soundIds[2] = soundPool.load(context, R.raw.sound_buy,1);
        soundIds[3] = soundPool.load(context, R.raw.sound_denied,1);
        soundIds[4] = soundPool.load(context, R.raw.sound_countdown,1);
        soundIds[5] = soundPool.load(context, R.raw.sound_dumbbell,1);
        soundIds[6] = soundPool.load(context, R.raw.sound_coins,1);
        soundIds[7] = soundPool.load(context, R.raw.sound_achievement,1);
        soundIds[8] = soundPool.load(context, R.raw.sound_tombstone,1);
    }

    public static int[] getSoundIds() {
        return soundIds;
    }

    public static SoundPool getSoundPool() {
        return soundPool;
    }

    public static void ensureInitialized() {
        if (instance == null) {
            synchronized (SoundManager.class) {
                if (instance == null) {
                    instance = new SoundManager();
                }
            }
        }
    }

    /**
     * A rate of 1 plays at normal speed.
     */
    public static void playSound(final int soundId) {
        playSoundAtRate(soundId, 1f);
    }

    /**
     * The rate is SoundPool's playback rate; loudness comes from the sound
     * setting, e.g. 40 plays at 0.4 on both channels.
     */
    public static void playSoundAtRate(final int soundId, final float rate) {
        if (instance == null) {
            ensureInitialized();
        }

        final int volumeSetting = DataManager.getInstance().getSettings().getSoundVolume();
        // A sound setting of 0 returns before any thread is started.
        if (volumeSetting == 0) {
            return;
        }

        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    float vol = volumeSetting / 100f;
                    // Priority 0 and loop 0, so each sound plays once.
                    getSoundPool().play(getSoundIds()[soundId], vol, vol, 0, 0, rate);
                }
            }).start();
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
            Crashlytics.logException(e);
        }
    }
}
