/*
 * Posts a message notification that opens a given activity when tapped. On API 26 and later it
 * first creates the notification channel that the notification must name.
 */
package com.pelmebex.mipl.supermangga.quickbloxchat.core.utils;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class NotificationUtils {
    /**
     * The channel and every notification share this id, so all notifications land in one channel.
     */
    private static final String CHANNEL_ID = "messages";

    /** Tapping the notification opens the given activity. */
    public static void showNotification(Context context, Class<? extends Activity> activityClass,
                                        String title, String text, int icon, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26 onward. Creating a channel whose id already exists does
        // not add a second one, so doing it on every call is harmless.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Messages",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, activityClass);
        // CLEAR_TOP together with SINGLE_TOP reuses a running instance of the activity and
        // delivers the intent to onNewIntent, instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Every call uses request code 0, so all notifications for the same activity share one
        // PendingIntent, which FLAG_UPDATE_CURRENT refreshes.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Posting with an id already shown replaces that notification, and auto-cancel removes it
        // when tapped.
        manager.notify(notificationId, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .build());
    }
}
