// Stand-in for the app's lock-screen ad loader: no ad network here, so no ad is put in the container.
package com.wellatec.gpsmaps.ads;

import android.view.ViewGroup;

public class MyAds {
    public static void showAdLockScreen(ViewGroup container) {
    }
}
