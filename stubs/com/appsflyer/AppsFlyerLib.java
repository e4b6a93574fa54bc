// Stand-in for the attribution SDK's entry point (com.appsflyer.AppsFlyerLib): init and tracking are
// only logged; nothing is sent and no conversion data is reported.
package com.appsflyer;

import android.app.Application;
import android.util.Log;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * Key and listener are dropped; the real init keeps both.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener) {
        Log.d(TAG, "init");
        return this;
    }

    public void startTracking(Application application) {
        Log.d(TAG, "start tracking");
    }
}
