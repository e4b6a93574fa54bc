package com.galnotix.mybb.ui.activities;

import static com.galnotix.mybb.ui.activities.game.GameScreen.click;
import static com.galnotix.mybb.ui.activities.game.GameScreen.dialog;
import static com.galnotix.mybb.ui.activities.game.GameScreen.idle;
import static com.galnotix.mybb.ui.activities.game.GameScreen.nextStarted;
import static com.galnotix.mybb.ui.activities.game.GameScreen.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import com.galnotix.mybb.AppStart;
import com.galnotix.mybb.R;
import com.galnotix.mybb.ui.activities.game.GameActivity;
import com.galnotix.mybb.ui.activities.game.MenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InfoCrashTest {

    private static Intent clickLink(TextView view) {
        Spanned text = (Spanned) view.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
        return nextStarted();
    }

    @Test
    public void infoFromTheMenuShowsCreditsAndItsLinksOpen() throws Exception {
        GameActivity game = open().get();
        click(game.findViewById(R.id.menu));
        ListView list = ((MenuFragment) dialog(game, "menu_fragment")).getView().findViewById(R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 600, 1200);
        click(list.getChildAt(2));
        InfoActivity info = (InfoActivity) AppStart.start(nextStarted());

        assertEquals("Version\u00A01.8.9", info.gameVersion.getText().toString());
        assertTrue(info.staffDeveloper.getText().toString().contains("\n"));
        Intent music = clickLink(info.backgroundMusic1);
        assertEquals(Intent.ACTION_VIEW, music.getAction());
        assertEquals("https://bensound.com", music.getDataString());
        assertEquals("https://freesound.org", clickLink(info.soundEffects).getDataString());

        click(info.supportMail);
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:support@support.example?subject="));
        assertTrue(mail.getData().getQueryParameter("body").contains("App Version: 1.8.9-103"));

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
        assertEquals(CrashActivity.class, crash.crashConfig.getErrorActivityClass());

        click(crash.findViewById(R.id.button_info));
        AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
        TextView message = details.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("boom"));

        details.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle(100);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(CustomActivityOnCrash.getAllErrorDetailsFromIntent(crash, intent),
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
