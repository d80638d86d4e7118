// Stand-in for the QuickBlox SDK (not served): receives GCM pushes; keeps nothing.
package com.quickblox.messages.services.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * The system (or a test) delivers a push as the extras of a start intent, or calls onMessageReceived.
 */
public abstract class QBGcmPushListenerService extends Service {

    public abstract void onMessageReceived(String from, Bundle data);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getExtras() != null) {
            // This runs on the main thread, unlike GcmListenerService, whose onMessageReceived
            // runs in the background.
            onMessageReceived(intent.getStringExtra("from"), intent.getExtras());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
