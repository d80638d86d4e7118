/*
 * Receives token refreshes and push messages from Firebase and passes both on as local broadcasts
 * named "registrationComplete" and "pushNotification". Because they go through
 * LocalBroadcastManager, only receivers inside this app get them. The screen that is open decides
 * what to show, since this service posts no notification itself.
 */
package com.pelmebex.mipl.supermangga.fcm.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Keeps the Firebase token as "regId" in the prefs "ah_firebase" and passes tokens and messages on
 * to the open screen as local broadcasts.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // commit writes synchronously, so the token is stored before the broadcast below tells
        // listeners about it.
        getSharedPreferences("ah_firebase", MODE_PRIVATE).edit().putString("regId", token).commit();
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", token);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A notification message carries its text as the body; a data message under "message".
        String message = remoteMessage.getNotification() != null
                ? remoteMessage.getNotification().getBody() : remoteMessage.getData().get("message");
        // message is null when the push has neither a notification body nor a "message" data
        // entry, and it is logged and broadcast as null.
        Log.d(TAG, "Push: " + message);
        Intent pushNotification = new Intent("pushNotification");
        pushNotification.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
    }
}
