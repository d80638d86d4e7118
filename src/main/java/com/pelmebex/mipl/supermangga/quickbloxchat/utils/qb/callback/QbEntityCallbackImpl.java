/*
 * Generic QuickBlox entity callback whose success and error handlers both do nothing, so a
 * subclass can override just one outcome.
 */
package com.pelmebex.mipl.supermangga.quickbloxchat.utils.qb.callback;

import android.os.Bundle;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

public class QbEntityCallbackImpl<T> implements QBEntityCallback<T> {
    @Override
    public void onSuccess(T t, Bundle bundle) {
    }

    /**
     * The exception is swallowed unless this is overridden.
     */
    @Override
    public void onError(QBResponseException e) {
    }
}
