/*
 * Posts a reminder notification when an alarm broadcast arrives, unless the app is in the
 * foreground. Tapping the notification opens SplashActivity. The text is one of two string
 * resources picked at random, and a sound is added only during daytime hours.
 */
package com.galnotix.mybb.utils.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.galnotix.mybb.R;
import com.galnotix.mybb.listeners.ForegroundListener;
import com.galnotix.mybb.ui.activities.splash.SplashActivity;
import com.galnotix.mybb.utils.AppInfo;

import java.util.Calendar;
import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ForegroundListener foregroundListener =
            ForegroundListener.getInstance(context);

        // A player who is already in the app gets no reminder.
        if (foregroundListener.isForeground()) {
            return;
        }

        Intent notificationIntent = new Intent(context, SplashActivity.class);
        // SINGLE_TOP with CLEAR_TOP brings back an existing SplashActivity instead of stacking a
        // new one above it.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
            Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent and refreshes its
        // extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
            notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Resources res = context.getResources();
        // nextInt(2) gives 0 or 1, so this picks notification_1 or notification_2, which are
        // looked up by name in the app package.
        int messageNumber = new Random().nextInt(2) + 1;
        String message = res.getString(res.getIdentifier(
            "notification_" + messageNumber, "string", AppInfo.packageName));

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                        R.mipmap.ic_launcher))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(message);

        // Messages over 27 characters get the expandable big text style so the full text can be
        // shown.
        if (message.length() > 27) {
            builder.setStyle(new NotificationCompat.BigTextStyle()
                .bigText(message));
        }

        int hourOfDay = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Sound plays only from 10:00 to 21:59; at 9:59 or 22:00 the notification is silent.
        if (hourOfDay < 22 && hourOfDay > 9) {
            builder.setSound(Uri.parse("android.resource://" + context.getPackageName() +
                    "/" + R.raw.sound_achievement), AudioManager.STREAM_NOTIFICATION);
        }

        Notification notification = builder.build();

        NotificationManager notificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Fixed id 0, so each new reminder replaces the previous one instead of adding another.
        notificationManager.notify(0, notification);
    }
}
