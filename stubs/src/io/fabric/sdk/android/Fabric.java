// Stand-in for Fabric's io.fabric.sdk.android.Fabric (Fabric SDK is not served by any registry):
// with(Context, Kit...) only logs the start-up through android.util.Log; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    private static Fabric instance;

    public static synchronized Fabric with(Context context, Kit... kits) {
        if (instance == null) {
            instance = new Fabric();
            Log.i("Fabric", "Initialised with " + kits.length + " kit(s)");
        }
        return instance;
    }
}
