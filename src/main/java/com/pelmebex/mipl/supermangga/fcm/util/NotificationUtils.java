/*
 * A static helper with no state.
 */
package com.pelmebex.mipl.supermangga.fcm.util;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtils {

    /**
     * Removes every notification this app shows, as a screen opens.
     */
    public static void clearNotifications(Context context) {
        // cancelAll removes only notifications posted by this app, not those of other apps.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
