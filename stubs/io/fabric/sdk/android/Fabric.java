// Stand-in for the Fabric kit loader (io.fabric.sdk.android.Fabric): with() only logs the kits it
// is given; nothing is started or sent.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    /**
     * The real with starts the kits and returns Fabric; here it returns void.
     */
    public static void with(Context context, Object... kits) {
        Log.d("Fabric", "with " + kits.length + " kit(s)");
    }
}
