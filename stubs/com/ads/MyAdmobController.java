// Stand-in for the AdMob controller of the ad module: no ad is loaded, so no callback is pending.
package com.ads;

public class MyAdmobController {
    public static void removeCallBack() {
    }
}
