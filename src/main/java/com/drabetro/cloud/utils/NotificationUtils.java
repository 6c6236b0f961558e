/*
 * Creates a low-importance notification channel once per id, using the id as its user-visible name
 * as well.
 */
package com.drabetro.cloud.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/**
 * Notification channels (Android 8 and later need one before notifying).
 */
public class NotificationUtils {

    public static void createChannel(NotificationManager manager, String channelId) {
        // Below Android 8 there are no channels, so nothing is done; an existing channel with this
        // id is left alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW));
        }
    }
}
