// Stand-in for the analytics SDK's entry point (com.yandex.metrica.YandexMetrica): activation and
// activity tracking are only logged; nothing is tracked or sent.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class YandexMetrica {
    private static final String TAG = "YandexMetrica";

    public static void activate(Context context, YandexMetricaConfig config) {
        Log.d(TAG, "activate");
    }

    public static void enableActivityAutoTracking(Application application) {
        Log.d(TAG, "activity auto tracking");
    }
}
