// Stand-in for Firebase Analytics (Google's services can't be had here): events go to android.util.Log.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    /**
     * Each call builds a new object, whereas Firebase returns one shared instance.
     */
    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        Log.d(TAG, "Screen: " + screenName);
    }

    public void logEvent(String name, Bundle params) {
        Log.d(TAG, "Event: " + name + (params == null ? "" : " " + params));
    }

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String ITEM_CATEGORY = "item_category";
        public static final String PRICE = "price";
    }

    public static class Event {
        public static final String ADD_TO_CART = "add_to_cart";
        public static final String ECOMMERCE_PURCHASE = "ecommerce_purchase";
    }
}
