/*
 * Checks, through the log, the banner event at launch and the interstitials shown after returns to
 * the game. comeBack leaves and re-enters the game, and if the earnings dialog appears it closes
 * the dialog with Back, since closing it is what requests the interstitial. It returns whether the
 * dialog appeared. Counts are compared with a baseline taken at the start of each test. The music
 * player is checked to still be playing after an interstitial, and the music service is released
 * after every test.
 */
package com.galnotix.mybb.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.galnotix.mybb.GameScreen;
import com.galnotix.mybb.ui.activities.game.GameActivity;
import com.galnotix.mybb.ui.common.BackgroundMoneyFragment;
import com.galnotix.mybb.utils.sound.BackgroundMusicService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/** The banner on the game screen, and the interstitials of returns to it with the music around them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private ActivityController<GameActivity> game;

    @Before
    public void openTheGame() throws Exception {
        game = GameScreen.open();
    }

    @After
    public void stopMusic() {
        BackgroundMusicService.release();
    }

    /** What the stand-ins logged: Answers each custom event, Appodeal each show. */
    private static long logged(String tag, String message) {
        // Counts every entry under the tag since the test began whose message starts with the
        // given prefix.
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.startsWith(message)).count();
    }

    private static long interstitialsShown() {
        // Only show entries with this prefix are counted as interstitials.
        return logged("Appodeal", "show types=3");
    }

    /** Leaves the game, comes back a second later and closes the earnings dialog if shown. */
    private boolean comeBack() {
        game.pause().stop();
        GameScreen.idle(1000);
        game.start().resume();
        GameScreen.idle(1000);
        BackgroundMoneyFragment dialog = GameScreen.dialog(game.get(), "background_money_fragment");
        // False means no dialog, so no interstitial was requested on this return.
        if (dialog == null) return false;
        // Back closes it (the close button does the same once its press animation has run); closing
        // it sends for the interstitial.
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Gives the interstitial request and the music's return time to run before counting.
        GameScreen.idle(2500);
        return true;
    }

    @Test
    public void bannerShowsOnTheGameScreenWhileAdsAreAllowed() {
        // Robolectric clears the log before each test; the launch above showed the game screen once.
        assertEquals(1, logged("Answers", "CustomEvent Main Banner Shown"));
    }

    @Test
    public void everyThirdReturnShowsTheDialogThenAnInterstitialAndTheMusicPlaysAgain() {
        MediaPlayer player = GameScreen.playingMusic();
        // Launch may already have logged shows, so only the increase is checked.
        long before = interstitialsShown();

        assertTrue(comeBack());
        assertEquals(before + 1, interstitialsShown());
        assertTrue(player.isPlaying());

        // After the first return, the dialog comes back only on the fourth, so interstitials total
        // two over four returns.
        assertEquals(Arrays.asList(false, false, true), Arrays.asList(comeBack(), comeBack(), comeBack()));
        assertEquals(before + 2, interstitialsShown());
        assertTrue(player.isPlaying());
    }

    @Test
    public void noInterstitialWhenAdsAreNotAllowed() {
        // What owning "no ads" does (NoAdsItem, Game's inventory check).
        AdManager.getInstance().markInterstitialShown();
        long before = interstitialsShown();

        // With ads not allowed, four returns bring no dialog and so no interstitial.
        assertEquals(Arrays.asList(false, false, false, false), Arrays.asList(comeBack(), comeBack(), comeBack(), comeBack()));
        assertEquals(before, interstitialsShown());
    }
}
