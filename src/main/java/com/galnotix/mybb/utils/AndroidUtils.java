/*
 * Static helpers that take their Context from the Game singleton. They cover screen size with unit
 * scaling, device identity strings, JSON asset reading, recursive view release, text measuring and
 * formatting, and app exit and restart. restartApp schedules an alarm to relaunch the splash
 * screen, then calls exitApp, which optionally saves, finishes the activity and kills the process.
 * ScaledSize maps sizes designed for a 1920-pixel-high screen onto the real screen height.
 */
package com.galnotix.mybb.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galnotix.mybb.Game;
import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.ui.activities.splash.SplashActivity;
import com.galnotix.mybb.views.FontType;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class AndroidUtils {
    /**
     * Zero means not read yet; once filled these are never refreshed, so a later rotation or
     * display change is not reflected.
     */
    public static int cachedHeight;
    public static int cachedWidth;

    /**
     * Example: screen width 1080 and scaledToUnit 2 give 540. Zero gives float infinity, which the
     * int cast turns into Integer.MAX_VALUE.
     */
    public static int widthForUnit(float scaledToUnit) {
        return (int) (getScreenWidth() / scaledToUnit);
    }

    public static int heightForUnit(float scaledToUnit) {
        return (int) (getScreenHeight() / scaledToUnit);
    }

    public static int getScreenHeight() {
        if (cachedHeight != 0) return cachedHeight;

        cachedHeight = getDisplayMetrics().heightPixels;
        return cachedHeight;
    }

    public static int getScreenWidth() {
        if (cachedWidth != 0) return cachedWidth;

        cachedWidth = getDisplayMetrics().widthPixels;
        return cachedWidth;
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceSerial() {
        Context ctx = Game.getInstance().getApplicationContext();
        try {
            // Build.SERIAL is read by reflection; an empty value or any exception falls back to
            // Settings.Secure.ANDROID_ID.
            Field serialField = Build.class.getField("SERIAL");
            String serial = (String) serialField.get(null);
            if (TextUtils.isEmpty(serial)) {
                return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            } else {
                return serial;
            }
        } catch (Exception e) {
            return Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    public static String getDeviceInfo() {
        String deviceName = getDeviceName();
        return "\n App Version: 1.8.9-103" +
                "\n OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")" +
                "\n OS API Level: " + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")" +
                "\n Device: " + deviceName;
    }

    public static String readJsonAsset(String assetName) {
        String json = null;
        try {
            // Example: assetName "levels" reads assets/jsons/levels.json. Any IOException,
            // including a missing file, returns null.
            InputStream is = Game.getInstance().getAssets().open("jsons/" + assetName + ".json");
            // The buffer is sized from available() and filled with a single read call, then
            // decoded as UTF-8.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);
            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }

        return json;
    }

    /**
     * Detaches background drawable callbacks throughout the tree, then removes the children of
     * each ViewGroup. Children are released before removeAllViews so the recursion can still reach
     * them. AdapterView is skipped because it throws UnsupportedOperationException on
     * removeAllViews.
     */
    public static void releaseView(View v) {
        if(v.getBackground() != null) v.getBackground().setCallback(null);

        if(v instanceof ViewGroup && !(v instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++) {
                releaseView(((ViewGroup) v).getChildAt(i));
            }
            ((ViewGroup) v).removeAllViews();
        }
    }

    public static boolean isScreenOn() {
        PowerManager pm = (PowerManager) Game.getInstance().getSystemService(Context.POWER_SERVICE);
        // isInteractive exists from API 20; older releases use isScreenOn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) return pm.isInteractive();
        else return pm.isScreenOn();
    }

    //region Texts
    public static Rect measureText(String text, float textSize) {
        // A fresh Paint with the fixed heavy font is built on each call. getTextBounds returns the
        // tight pixel box of the glyphs, not the advance width.
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setTypeface(FontType.BANDERA_PRO_HEAVY.loadTypeface(Game.getInstance().getBaseContext()));
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    public static int getTextWidth(String text, float textSize) {
        return measureText(text, textSize).width();
    }

    public static String wrapWithColor(String source, String color) {
        // Example: ("5", "#FF0000") gives <font color=#FF0000>5</font>, with the colour left
        // unquoted.
        return "<font color=" + color + '>' + source + "</font>";
    }

    public static void enableMarquee(TextView view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setSingleLine();
        view.setHorizontallyScrolling(true);
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee forever; setSelected(true) is needed because a marquee only
        // scrolls while the view is selected or focused.
        view.setMarqueeRepeatLimit(-1);
        view.setSelected(true);

    }
    //endregion

    //region Info
    public static DisplayMetrics getDisplayMetrics() {
        WindowManager wm = (WindowManager) Game.getInstance().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Case-sensitive prefix test. Example: manufacturer "maker" with model "maker one" gives
        // "Maker One"; with model "x1" it gives "Maker x1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases the first letter after each whitespace and leaves other letters as they are. A
     * non-letter does not use up the flag, so "1st gen" becomes "1St Gen". Null and empty input
     * are returned as given.
     */
    public static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitaliseNext = true;

        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitaliseNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitaliseNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitaliseNext = true;
            }
            phrase.append(c);
        }

        return phrase.toString();
    }
    //endregion

    public static void exitApp(Activity activity, boolean save) {
            // Saving persists all data and records the stop time that BackgroundMoneyManager later
            // uses for offline earnings. The process is killed after finish on both paths.
            if(save) {
                DataManager.getInstance().saveAll();
                BackgroundMoneyManager.getInstance().onGameStopped();
            }
            if(activity != null) activity.finish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }

    public static void restartApp(Activity activity) {
        Context ctx = Game.getInstance().getBaseContext();
        Intent intent = new Intent(Game.getInstance().getApplicationContext(), SplashActivity.class);
        // Request code 0 with FLAG_ONE_SHOT, so the intent can fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        // Relaunches the splash screen one second after the process is killed
        AlarmManager mgr = (AlarmManager) Game.getInstance().getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device, so while asleep the relaunch waits until it wakes.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pendingIntent);

        DataManager.getInstance().getGameProgress().prepareForRestart();
        DataManager.getInstance().getStats().prepareForRestart();
        // save is false, so saveAll and onGameStopped are not run on restart.
        exitApp(activity, false);
    }

    public static boolean isTablet() {
        return Game.getInstance().getResources().getBoolean(R.bool.is_tablet);
    }

    public static class ScaledSize {
        public int scaledHeight;
        public int scaledWidth;

        public ScaledSize(int sourceWidth, int sourceHeight) {
            // Height scales by screenHeight / 1920, and width keeps the source aspect ratio.
            // Example: screen height 2400 and source 1080x480 give 480 → 2400 / 4 = 600 and width
            // 600 / (480/1080) = 1350.
            scaledHeight = heightForUnit(1920f / sourceHeight);
            scaledWidth = (int) (scaledHeight / (1f * sourceHeight / sourceWidth));
        }

        public int getScaledHeight() {
            return scaledHeight;
        }

        public int getScaledWidth() {
            return scaledWidth;
        }


    }
}
