// Stand-in for Google Play services GCM (play-services-gcm is not served): token of this app; keeps nothing.
package com.google.android.gms.iid;

import android.content.Context;

import java.io.IOException;

public class InstanceID {
    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    /** A token derived from the sender id and the app. */
    public String getToken(String senderId, String scope) throws IOException {
        if (senderId == null || senderId.isEmpty()) throw new IOException("INVALID_SENDER");
        // Built locally from its parts, whereas the real InstanceID gets its token from Google's
        // servers over the network.
        return scope + ":" + senderId + ":" + context.getPackageName();
    }
}
