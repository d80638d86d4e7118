// Stand-in for the QuickBlox SDK (not served): a request to the in-memory cloud (QBCloud).
package com.quickblox.core;

import android.os.Bundle;

import com.quickblox.core.exception.QBResponseException;

/**
 * The work runs on the call; performAsync hands its result to the callback on the main looper.
 */
public class QBRequest<T> {
    public interface Task<T> {
        T run() throws QBResponseException;
    }

    private final Task<T> task;

    public QBRequest(Task<T> task) {
        this.task = task;
    }

    public T perform() throws QBResponseException {
        if (!QBSettings.getInstance().isInitialised()) {
            throw new QBResponseException("QuickBlox settings are not initialised");
        }
        synchronized (QBCloud.class) {
            return task.run();
        }
    }

    public void performAsync(final QBEntityCallback<T> callback) {
        try {
            // This blocks the caller until the work ends, unlike the SDK, which runs the request
            // in the background.
            final T result = perform();
            QBCloud.post(() -> callback.onSuccess(result, new Bundle()));
        } catch (final QBResponseException e) {
            QBCloud.post(() -> callback.onError(e));
        }
    }
}
