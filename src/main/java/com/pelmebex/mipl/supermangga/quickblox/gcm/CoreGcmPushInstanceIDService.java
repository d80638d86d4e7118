/*
 * When the push token is refreshed, registers again with GCM using the sender id the subclass
 * supplies, but only when the helper reports Google Play services available.
 */
package com.pelmebex.mipl.supermangga.quickblox.gcm;

import com.quickblox.messages.services.gcm.QBGcmPushInstanceIDService;

public abstract class CoreGcmPushInstanceIDService extends QBGcmPushInstanceIDService {

    @Override
    public void onTokenRefresh() {
        GooglePlayServicesHelper googlePlayServicesHelper = new GooglePlayServicesHelper();
        if (googlePlayServicesHelper.checkPlayServicesAvailable()) {
            googlePlayServicesHelper.registerForGcm(getSenderId());
        }
    }

    protected abstract String getSenderId();
}
