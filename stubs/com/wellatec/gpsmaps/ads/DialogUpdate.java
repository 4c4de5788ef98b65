// Stand-in for the app's update prompt: with no config server there is never a newer version, so
// no dialog shows.
package com.wellatec.gpsmaps.ads;

import android.app.Activity;

public class DialogUpdate {
    public DialogUpdate(Activity activity) {
    }

    public void showDialog() {
    }
}
