// Stand-in for the crash reporting kit (com.crashlytics.android.Crashlytics): the object handed to
// Fabric.with and the static log calls. It sends nothing; messages go to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

/**
 * A plain class here, not a Fabric kit as in the library.
 */
public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logException(Throwable throwable) {
        Log.w(TAG, "exception", throwable);
    }

    public static void setString(String key, String value) {
        Log.d(TAG, key + "=" + value);
    }
}
