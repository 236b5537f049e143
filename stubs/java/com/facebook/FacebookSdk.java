// Stand-in for the Facebook SDK, an attribution service that is not rebuilt here.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class FacebookSdk {

    public static void sdkInitialize(Context context) {
        Log.d("FacebookSdk", "initialized");
    }
}
