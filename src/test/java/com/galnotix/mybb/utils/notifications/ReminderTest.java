/*
 * Checks the reminder alarm that leaving the game sets, and what happens when it fires. Setup only
 * takes the shadow alarm and notification managers and confirms that the manifest routes the
 * alarm's action to AlarmReceiver. Each test opens the game itself, so settings can be changed
 * before launch. reminder() finds the scheduled alarm by the action of its saved intent. The alarm
 * is fired through the shadow alarm manager, the notification is read back, and its content intent
 * is sent to see which activity it opens.
 */
package com.galnotix.mybb.utils.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.galnotix.mybb.GameScreen;
import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.ui.activities.game.GameActivity;
import com.galnotix.mybb.ui.activities.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;
import java.util.List;

/** Leaving the game sets the reminder alarm; the alarm posts the notification that opens the game. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * Must match both the action of the alarm's intent and the receiver's filter in the manifest.
     */
    private static final String ACTION = "com.galnotix.SHOW_NOTIFICATION";

    private Application app;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;
    private ActivityController<GameActivity> game;

    @Before
    public void openTheGame() throws Exception {
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The manifest declares AlarmReceiver for the action the alarm sends.
        List<ResolveInfo> declared = app.getPackageManager().queryBroadcastReceivers(new Intent(ACTION), 0);
        // Only the first matching receiver is checked.
        assertEquals(AlarmReceiver.class.getName(), declared.get(0).activityInfo.name);
    }

    private ShadowAlarmManager.ScheduledAlarm reminder() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The alarm's PendingIntent keeps the intent it was made with; its action identifies
            // the reminder.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (ACTION.equals(intent.getAction())) {
                return alarm;
            }
        }
        // Null when no alarm with this action is set.
        return null;
    }

    private void leaveTheGame() {
        game.pause().stop();
        // Gives work that stopping posts time to run before the alarm is looked up.
        GameScreen.idle(600);
    }

    @Test
    public void leavingWithNotificationsOffSetsNoAlarm() throws Exception {
        // Set before launch so the setting is already off when the game is left.
        DataManager.getInstance().getSettings().setTimeNotification(false);
        game = GameScreen.open();

        leaveTheGame();

        assertNull(reminder());
    }

    @Test
    public void leavingSetsTheAlarmAnHourAndAHalfAheadWhichPostsTheReminderThatOpensTheSplash() throws Exception {
        game = GameScreen.open();
        assertNull(reminder());

        leaveTheGame();

        ShadowAlarmManager.ScheduledAlarm alarm = reminder();
        assertNotNull(alarm);
        // Measured against the wall clock: 90 minutes, with 2000 ms allowed for time spent in the
        // test.
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertEquals(90 * 60 * 1000L, ahead, 2000);
        alarms.fireAlarm(alarm);
        GameScreen.idle(100);
        Notification notification = notifications.getNotification(0);
        assertNotNull(notification);
        String text = shadowOf(notification).getContentText().toString();
        // The text may be either of the two reminder strings.
        assertTrue(text, Arrays.asList(app.getString(R.string.notification_1), app.getString(R.string.notification_2)).contains(text));
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        // getNextStartedActivity removes each activity it returns, so this empties the queue and
        // the next read gives only what the notification starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // Activities the launch started.
        }
        notification.contentIntent.send();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void alarmPostsNothingWhileTheGameIsInFront() throws Exception {
        game = GameScreen.open();
        leaveTheGame();
        ShadowAlarmManager.ScheduledAlarm alarm = reminder();
        // The game is back in front before the alarm fires.
        game.start().resume();
        GameScreen.idle(100);

        alarms.fireAlarm(alarm);
        GameScreen.idle(100);

        // Firing while the game is shown posts no notification at all.
        assertEquals(0, notifications.size());
    }
}
