/*
 * Supplies the GCM sender id used by the inherited instance ID service, returned as a fixed
 * string.
 */
package com.pelmebex.mipl.supermangga.quickbloxcall.services.gcm;

import com.pelmebex.mipl.supermangga.quickblox.gcm.CoreGcmPushInstanceIDService;

public class GcmPushInstanceIDService extends CoreGcmPushInstanceIDService {

    @Override
    protected String getSenderId() {
        return "YOUR_GCM_SENDER_ID";
    }
}
