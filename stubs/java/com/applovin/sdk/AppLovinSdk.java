// Stand-in for the AppLovin ad SDK, an ad service that is not rebuilt here: its ad service hands out
// placeholder ads, and its interstitials report a complete viewing (see AppLovinInterstitialAdDialog).
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    private final AppLovinAdService adService = new AppLovinAdService();

    public static void initializeSdk(Context context) {
    }

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
