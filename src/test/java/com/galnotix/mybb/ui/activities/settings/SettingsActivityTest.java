/*
 * Works each control of the settings screen and checks its effect by rereading the stored
 * settings, as the next app start would. Before each test, game data is reinitialised and a
 * SettingsActivity is built through the full lifecycle. The After hook sets English again, because
 * the language test changes the process-wide LocaleManager and recreates the screen. Helpers click
 * and then advance the looper, open a settings dialog by its fragment tag, and imitate a slider
 * drag through the shadow's listener. Further tests cover the reset countdown, the privacy link,
 * the game menu's language entry and the back button.
 */
package com.galnotix.mybb.ui.activities.settings;

import static com.galnotix.mybb.GameScreen.chooseFromMenu;
import static com.galnotix.mybb.GameScreen.idle;
import static com.galnotix.mybb.GameScreen.nextStarted;
import static com.galnotix.mybb.GameScreen.open;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.*;
import android.view.*;
import android.widget.*;

import com.galnotix.mybb.AppStart;
import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.data.PlayerProgress;
import com.galnotix.mybb.data.GameSettings;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.ui.activities.game.GameActivity;
import com.galnotix.mybb.ui.activities.splash.SplashActivity;
import com.galnotix.mybb.utils.LocaleManager;
import com.galnotix.mybb.utils.achievements.Achievement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.math.BigDecimal;

/** The settings screen as the game menu opens it; each setting read back after a restart. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * The controller is kept because choosing a language recreates the activity. From then on
     * controller.get() returns the new instance, while screen still points at the first one.
     */
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity screen;

    @Before
    public void start() {
        DataManager.getInstance().initGameData();
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        screen = controller.get();
        idle(100);
    }

    @After
    public void englishAgain() {
        LocaleManager.getInstance().setLanguage(LocaleManager.Language.EN);
    }

    private static void click(View view) {
        view.performClick();
        // Idling lets work posted by the click run before the test reads any result.
        idle(300);
    }

    /** The settings as the next start reads them. */
    private static GameSettings restarted() {
        // Reloading replaces the in-memory settings, so a value only counts as saved if it reached
        // what initSettings reads.
        DataManager.getInstance().initSettings();
        return DataManager.getInstance().getSettings();
    }

    /** Presses a settings button of the current (maybe recreated) screen and returns a view of the dialog it opens. */
    private View dialog(int buttonId, String tag, int viewId) {
        SettingsActivity current = controller.get();
        click(current.findViewById(buttonId));
        // If the click opened no fragment with this tag, findFragmentByTag returns null and this
        // line throws, failing the test.
        return current.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(viewId);
    }

    private static void drag(SeekBar bar, int progress) {
        // Start and stop tracking are called around setProgress to reproduce a user drag, because
        // saving is expected when the drag ends.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
    }

    private static ShadowAlarmManager alarms() {
        // The shadow records alarms set on the system AlarmManager; the reset tests read it to
        // find the relaunch.
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void volumesAreSavedWhenTheDragEnds() {
        SeekBar music = screen.findViewById(R.id.activity_settings_volume_music_slider);
        SeekBar sound = screen.findViewById(R.id.activity_settings_volume_sound_slider);
        assertEquals(35, music.getProgress());
        assertEquals(100, sound.getProgress());

        drag(music, 40);
        drag(sound, 70);

        // Each restarted() call reloads from storage, so each volume is read back independently.
        assertEquals(40, restarted().getMusicVolume());
        assertEquals(70, restarted().getSoundVolume());
    }

    @Test
    public void musicSwitchIsSaved() {
        assertTrue(DataManager.getInstance().getSettings().isActionMusic());
        click(screen.findViewById(R.id.activity_settings_switch_music));
        assertFalse(restarted().isActionMusic());
    }

    @Test
    public void performanceSwitchesAreSaved() {
        // Both switches are toggled in the same performance dialog; the score switch is found
        // through the shop switch's parent.
        View shop = dialog(R.id.activity_settings_performance_button, "performance_fragment", R.id.switch_shop);
        click(shop);
        click(((View) shop.getParent()).findViewById(R.id.switch_score));

        GameSettings settings = restarted();
        assertFalse(settings.isShopAnimation());
        assertFalse(settings.isScoreAnimation());
        // Popup text is still on, so the untouched third switch keeps its default.
        assertTrue(settings.isGamePopupText());
    }

    @Test
    public void notificationsSwitchIsSaved() {
        click(dialog(R.id.activity_settings_notifications_button, "notifications_fragment", R.id.switch_notifications));
        assertFalse(restarted().isTimeNotification());
    }

    @Test
    public void languageChooserListsSevenLanguagesSavesTheChoiceAndTheScreenReadsInIt() {
        ListView list = (ListView) dialog(R.id.activity_settings_language_button, "lang_fragment", R.id.list);
        assertEquals(7, list.getAdapter().getCount());
        // getView builds row 3 of the seven directly, without waiting for the ListView to lay it
        // out.
        View german = list.getAdapter().getView(3, null, list);
        assertEquals("Deutsch", ((TextView) german.findViewById(R.id.layout_settings_languages_name)).getText().toString());

        click(german);

        assertEquals(LocaleManager.Language.DE, LocaleManager.getInstance().getLanguage());
        assertEquals("de", restarted().getLocale());
        // The heading is read through controller.get(), since the old screen reference would still
        // show the previous text.
        assertEquals("Lautstärke", volumeTitle());

        // The chooser is opened again on the recreated screen. Row 1 must switch the heading back
        // to "Volume", so the choice works a second time.
        list = (ListView) dialog(R.id.activity_settings_language_button, "lang_fragment", R.id.list);
        click(list.getAdapter().getView(1, null, list));
        assertEquals("Volume", volumeTitle());
    }

    /** The volume heading of the screen the chooser recreated. */
    private String volumeTitle() {
        return ((TextView) controller.get().findViewById(R.id.activity_settings_title_volume)).getText().toString();
    }

    @Test
    public void languageItemOfTheGameMenuOpensTheChooser() throws Exception {
        // Menu item 1 must produce an intent for SettingsActivity that carries the boolean extra
        // keyed by langFragmentTag.
        chooseFromMenu(open().get(), 1);
        Intent language = nextStarted();
        assertEquals(SettingsActivity.class.getName(), language.getComponent().getClassName());
        assertTrue(language.getBooleanExtra(SettingsActivity.langFragmentTag, false));

        SettingsActivity opened = (SettingsActivity) AppStart.start(language);
        idle(100);

        // With that extra, the started screen adds the language fragment by itself, without any
        // button press.
        assertNotNull(opened.getSupportFragmentManager().findFragmentByTag(SettingsActivity.langFragmentTag));
    }

    @Test
    public void resetCountsDownFiveSecondsThenWipesProgressAndRestarts() {
        // Progress is set up in every store the reset should clear: balance, a bought generator, a
        // game level, ten clicks and one unlocked achievement.
        EconomyManager economy = EconomyManager.getInstance();
        economy.loadData();
        economy.addToBalance(new BigDecimal(100));
        economy.purchase(economy.getGenerators().get(0));
        DataManager.getInstance().getGameProgress().incrementGameLevel();
        for (int i = 0; i < 10; i++) DataManager.getInstance().getStats().recordClick();
        Achievement.CLICK_1.unlock();
        TextView count = (TextView) dialog(R.id.activity_settings_reset_button, "reset_fragment", R.id.text2);
        // Yes starts a countdown in text2 at 5 that shows 4 after one second. Four more seconds,
        // five in all, let the reset run.
        click(((View) count.getParent()).findViewById(R.id.button_yes));
        assertEquals("5", count.getText().toString());
        idle(1000);
        assertEquals("4", count.getText().toString());

        idle(4000);

        // The reset leaves an alarm whose PendingIntent opens SplashActivity and kills the
        // process. The shadows record both, so the test itself keeps running.
        Intent relaunch = shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // The next start reads no progress, no stats and no achievement.
        DataManager.getInstance().initGameData();
        // loadData after initGameData rebuilds the economy from the freshly read data.
        economy.loadData();
        PlayerProgress stats = DataManager.getInstance().getStats();
        assertEquals("0", economy.getBalanceText());
        assertEquals(0, economy.getGenerators().get(0).getLevel());
        assertEquals(0, DataManager.getInstance().getGameProgress().getGameLevel());
        assertEquals(0, stats.getClicks() + stats.getItemsAmount());
        assertEquals(BigDecimal.ZERO, stats.getTotalMoney());
        assertFalse(Achievement.CLICK_1.isUnlocked());
    }

    @Test
    public void secondYesStopsTheCountdownAndNoResetsNothing() {
        // One recorded item purchase makes a wrongful reset visible as a count of 0.
        DataManager.getInstance().getStats().recordItemPurchase();
        View yes = dialog(R.id.activity_settings_reset_button, "reset_fragment", R.id.button_yes);
        click(yes);
        idle(2000);
        // A second Yes two seconds in must stop the countdown. Idling five more seconds goes past
        // the original deadline, and No on a fresh dialog is then checked as well.
        click(yes);
        idle(5000);
        click(dialog(R.id.activity_settings_reset_button, "reset_fragment", R.id.button_no));
        idle(6000);

        // No alarm and an item count still at 1 show that neither path wiped data.
        assertNull(alarms().getNextScheduledAlarm());
        DataManager.getInstance().initGameData();
        assertEquals(1, DataManager.getInstance().getStats().getItemsAmount());
    }

    @Test
    public void privacyLinkOpensTheBrowser() {
        click(screen.findViewById(R.id.activity_settings_privacy_button));

        // The shadow captures the ACTION_VIEW intent instead of starting a browser, and its data
        // string is compared exactly.
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://policy.example/privacy_policy.html", browser.getDataString());
    }

    @Test
    public void privacyLinkWithoutBrowserShowsTheToast() {
        // With checkActivities on, starting an intent no activity resolves throws
        // ActivityNotFoundException. The screen must handle this and show the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(screen.findViewById(R.id.activity_settings_privacy_button));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("No application can handle this request."));
    }

    @Test
    public void backReturnsToTheGame() {
        // Back explicitly starts GameActivity and finishes the settings screen.
        screen.onBackPressed();
        assertEquals(GameActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
