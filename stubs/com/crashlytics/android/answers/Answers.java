// Stand-in for the Answers event reporter (com.crashlytics.android.answers.Answers): events are
// written to android.util.Log and sent nowhere.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final String TAG = "Answers";

    private static final Answers INSTANCE = new Answers();

    /**
     * Always non-null here; the real one looks up the Fabric kit.
     */
    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.d(TAG, event.toString());
    }

    public void logPurchase(PurchaseEvent event) {
        Log.d(TAG, event.toString());
    }

    public void logStartCheckout(StartCheckoutEvent event) {
        Log.d(TAG, event.toString());
    }
}
