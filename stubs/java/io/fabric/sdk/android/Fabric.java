// Stand-in for the Fabric SDK entry point, which is not served here: starting kits only logs.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

    public static void with(Context context, Object... kits) {
        Log.i("Fabric", kits.length + " kit(s) started");
    }
}
