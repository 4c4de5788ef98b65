/*
 * Opens LockScreenActivity when the screen turns off while the lock screen is enabled. String
 * concatenation turns a null action into "null", so equals cannot throw. NEW_TASK is required to
 * start an activity from a receiver's context.
 */
package com.wellatec.gpsmaps.lockScreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LockScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (("" + intent.getAction()).equals(Intent.ACTION_SCREEN_OFF) && LockManager.get.isEnable()) {
            Intent in = new Intent(context, LockScreenActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(in);
        }
    }

}
