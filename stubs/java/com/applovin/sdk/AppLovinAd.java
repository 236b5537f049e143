// Stand-in for an AppLovin ad: a placeholder of the size asked for.
package com.applovin.sdk;

public class AppLovinAd {

    public final AppLovinAdSize size;

    public AppLovinAd(AppLovinAdSize size) {
        this.size = size;
    }
}
