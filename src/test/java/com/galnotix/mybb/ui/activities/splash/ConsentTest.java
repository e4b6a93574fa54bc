/*
 * Tests the ad-consent step of the splash screen under device locales set through Robolectric
 * qualifiers. With de-rDE the splash shows the ad_consent dialog and leaves appodealInitialized
 * false until it gets an answer. Allow stores consent and Back declines, and either way the splash
 * goes on to the game. With en-rUS no dialog appears and consent is stored as given. Each answer
 * is read back by reloading settings, as a later start would.
 */
package com.galnotix.mybb.ui.activities.splash;

import static com.galnotix.mybb.GameScreen.*;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;

import com.galnotix.mybb.AppStart;
import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.data.GameSettings;
import com.galnotix.mybb.ui.activities.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private SplashActivity splash() throws Exception {
        // The splash is started through the package's launch intent, the entry the launcher uses.
        SplashActivity splash = (SplashActivity) AppStart.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        idle(100);
        return splash;
    }

    /** The stored answer as the next start of the app reads it. */
    private static GameSettings storedSettings() {
        DataManager.getInstance().initSettings();
        return DataManager.getInstance().getSettings();
    }

    private void assertHandsOverToGame(SplashActivity splash) throws Exception {
        assertTrue(splash.appodealInitialized);
        // Up to 20 000 ms are allowed for the splash to hand over an intent, which must target
        // GameActivity.
        Intent next = AppStart.runUntilHandOver(app, 20_000);
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void inTheEeaAllowIsAskedSavedAndAdsStart() throws Exception {
        SplashActivity splash = splash();
        ConsentDialogFragment consent = dialog(splash, "ad_consent");
        assertFalse(splash.appodealInitialized);

        click(consent.getView().findViewById(R.id.button_allow));

        assertHandsOverToGame(splash);
        // The answer counts in this session too: the splash does not ask again.
        assertNull(dialog(splash(), "ad_consent"));
        assertTrue(DataManager.getInstance().getSettings().isAdConsent());
        assertTrue(storedSettings().hasAdConsentGiven());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void backOnTheDialogDeclinesAndTheSplashGoesOn() throws Exception {
        SplashActivity splash = splash();
        ConsentDialogFragment consent = dialog(splash, "ad_consent");
        // Back is sent to the dialog as a key-down event, so the fragment's own back handling runs
        // instead of a direct dismiss.
        consent.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertHandsOverToGame(splash);
        assertFalse(storedSettings().isAdConsent());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void outsideTheEeaConsentIsSavedWithoutAsking() throws Exception {
        SplashActivity splash = splash();
        assertNull(dialog(splash, "ad_consent"));

        assertHandsOverToGame(splash);
        // Consent is stored as true even though no dialog was shown.
        assertTrue(storedSettings().isAdConsent());
    }
}
