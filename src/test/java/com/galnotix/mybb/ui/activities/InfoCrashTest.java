/*
 * Drives the info screen, reached from the game menu, and the crash screen, built from the crash
 * library's intent extras. Link and mail taps are checked through the intents they start, read
 * back with nextStarted. Crash details are checked through the latest alert dialog and then the
 * clipboard.
 */
package com.galnotix.mybb.ui.activities;

import static com.galnotix.mybb.GameScreen.*;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.galnotix.mybb.AppStart;
import com.galnotix.mybb.R;
import com.galnotix.mybb.ui.activities.game.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InfoCrashTest {

    /**
     * Clicks the first clickable span in the view's text and returns the intent that click
     * started; the text must be Spanned and hold at least one span, or this throws.
     */
    private static Intent clickLink(TextView view) {
        Spanned text = (Spanned) view.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
        return nextStarted();
    }

    @Test
    public void infoFromTheMenuShowsCreditsAndItsLinksOpen() throws Exception {
        // Menu entry 2 is the one that leads to the info screen.
        chooseFromMenu(open().get(), 2);
        InfoActivity info = (InfoActivity) AppStart.start(nextStarted());

        // The label joins its words with a non-breaking space, U+00A0, so a plain space would not
        // match.
        assertEquals("Version\u00A01.8.9", info.gameVersion.getText().toString());
        assertEquals(info.getString(R.string.info_staff_developer), info.staffDeveloper.getText().toString());
        Intent music = clickLink(info.backgroundMusic1);
        assertEquals(Intent.ACTION_VIEW, music.getAction());
        assertEquals("https://bensound.com", music.getDataString());
        assertEquals("https://freesound.org", clickLink(info.soundEffects).getDataString());

        click(info.supportMail);
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:support@support.example?subject="));
        // The subject and body are percent-encoded in the data string, so it is decoded before
        // searching it for the version line.
        assertTrue(Uri.decode(mail.getDataString()).contains("App Version: 1.8.9-103"));

        // Back leads to the game screen by starting it.
        info.onBackPressed();
        assertEquals(GameActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void crashScreenShowsTheErrorDetailsAndCopiesThem() {
        Context app = RuntimeEnvironment.getApplication();
        // The extras the library's crash handler puts on the intent of its error activity.
        Intent intent = new Intent(app, CrashActivity.class)
                .putExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE", "java.lang.IllegalStateException: boom")
                .putExtra("cat.ereza.customactivityoncrash.EXTRA_CONFIG", CustomActivityOnCrash.getConfig());
        CrashActivity crash = Robolectric.buildActivity(CrashActivity.class, intent).setup().get();

        click(crash.findViewById(R.id.button_info));
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) details.findViewById(android.R.id.message)).getText().toString().contains("boom"));

        details.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Lets the copy work posted by the button run before the clipboard is read.
        idle(100);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("IllegalStateException: boom"));
    }
}
