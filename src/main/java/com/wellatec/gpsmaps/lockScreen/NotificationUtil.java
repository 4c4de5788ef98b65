/*
 * Posts and cancels one ongoing, low-importance notification under a fixed id, so calling
 * createNotification again replaces it instead of adding a second. On Android 8 and up the channel
 * must exist before notifying, so it is created first; creating a channel that already exists
 * changes nothing.
 */
package com.wellatec.gpsmaps.lockScreen;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.wellatec.gpsmaps.R;

/**
 * The ongoing notification that tells the user the lock screen is on.
 */
public class NotificationUtil {
    private static final String CHANNEL_ID = "lock_screen";
    /**
     * Shared by create and remove, since cancel finds the notification by this id.
     */
    private static final int NOTIFICATION_ID = 1001;

    public static void createNotification(Service service) {
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Lock screen", NotificationManager.IMPORTANCE_LOW));
        }
        // setOngoing keeps the user from swiping it away, so only removeNotification clears it.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_unlock_text)
                .setContentTitle(service.getString(R.string.app_name))
                .setContentText("Lock screen is on")
                .setOngoing(true)
                .build());
    }

    public static void removeNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }
}
