/*
 * Checks for Play services and subscribes the device's GCM token to QuickBlox push notifications,
 * using the application context from AppController. The token is fetched synchronously, then the
 * subscription request runs asynchronously and only logs its outcome.
 */
package com.pelmebex.mipl.supermangga.quickblox.gcm;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import com.pelmebex.mipl.supermangga.base.AppController;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.messages.QBPushNotifications;

import java.io.IOException;

public class GooglePlayServicesHelper {
    private static final String TAG = GooglePlayServicesHelper.class.getSimpleName();

    /**
     * True only for ConnectionResult.SUCCESS. Codes for missing, outdated or disabled services all
     * give false.
     */
    public boolean checkPlayServicesAvailable() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AppController.getInstance())
                == ConnectionResult.SUCCESS;
    }

    /** Gets the GCM token and subscribes it to QuickBlox pushes. */
    public void registerForGcm(String senderId) {
        try {
            // getToken blocks on network I/O, so registerForGcm must not run on the main thread.
            String token = InstanceID.getInstance(AppController.getInstance())
                    .getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            QBPushNotifications.createSubscription(token).performAsync(new QBEntityCallback<Void>() {
                @Override
                public void onSuccess(Void result, Bundle params) {
                    Log.d(TAG, "Subscribed to pushes");
                }

                @Override
                public void onError(QBResponseException e) {
                    Log.e(TAG, "Push subscription failed", e);
                }
            });
        } catch (IOException e) {
            // Without a token no subscription is attempted, and the failure is only logged.
            Log.e(TAG, "No GCM token", e);
        }
    }
}
