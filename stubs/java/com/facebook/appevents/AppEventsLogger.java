// Stand-in for the Facebook app-events logger: activations go to android.util.Log.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

    public static void activateApp(Context context) {
        Log.d("AppEventsLogger", "app activated");
    }
}
