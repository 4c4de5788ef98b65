// Stand-in for the Facebook Audience Network SDK: no ad network is reached here.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Empty here; the SDK starts its initialization.
     */
    public static void initialize(Context context) {
    }
}
