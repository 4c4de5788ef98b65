// Stand-in for the app's ad config loader: there is no config server, so it calls back at once.
package com.wellatec.gpsmaps.ads;

public class AdsConfigLoader {
    private static final AdsConfigLoader INSTANCE = new AdsConfigLoader();

    public static AdsConfigLoader get() {
        return INSTANCE;
    }

    public void synWithCallback(Callback callback) {
        callback.callBack(null, 0);
    }
}
