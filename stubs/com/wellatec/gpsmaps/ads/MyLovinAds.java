// Stand-in for the app's AppLovin ad layer: no ad network is reached here, so nothing loads and
// showAds carries on at once, as it does when no interstitial is loaded.
package com.wellatec.gpsmaps.ads;

import android.app.Activity;

public class MyLovinAds {
    public static void init(Activity activity, Callback callback) {
        callback.callBack(null, 0);
    }

    public static void initInterAds(Activity activity) {
    }

    public static void initBanner(Activity activity) {
    }

    public static boolean isInterLoaded() {
        return false;
    }

    public static void showAds(Activity activity, Callback callback, boolean isSplash) {
        callback.callBack(null, 0);
    }
}
