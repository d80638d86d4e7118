// Stand-in for the QuickBlox SDK (not served): told when the GCM token changes; keeps nothing.
package com.quickblox.messages.services.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The system (or a test) starts it, or calls onTokenRefresh.
 */
public abstract class QBGcmPushInstanceIDService extends Service {

    public abstract void onTokenRefresh();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onTokenRefresh();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
