// Stand-in for the QuickBlox SDK (not served): a device's calls; signalling through QBCloud in memory.
package com.quickblox.videochat.webrtc;

import android.content.Context;

import com.quickblox.chat.QBChatService;
import com.quickblox.core.QBCloud;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calls only: no media. getInstance(Context) is this device's, for its chat user; a test makes
 * another device's with the constructor.
 */
public class QBRTCClient {
    private final QBChatService chat;
    private final List<QBRTCClientSessionCallbacks> callbacks = new CopyOnWriteArrayList<>();

    public QBRTCClient(QBChatService chat) {
        this.chat = chat;
    }

    public static synchronized QBRTCClient getInstance(Context context) {
        if (QBCloud.rtc == null) {
            QBCloud.rtc = new QBRTCClient(QBChatService.getInstance());
        }
        return QBCloud.rtc;
    }

    /** Takes the calls to the chat user from now on, also those that wait for them. */
    public void prepareToProcessCalls() {
        synchronized (QBCloud.class) {
            QBCloud.rtcClients.put(userId(), this);
            for (QBRTCSession s : new ArrayList<>(QBCloud.openCalls)) {
                s.offer(userId());
            }
        }
    }

    public void addSessionCallbacksListener(QBRTCClientSessionCallbacks listener) {
        if (!callbacks.contains(listener)) callbacks.add(listener);
    }

    public void removeSessionsCallbacksListener(QBRTCClientSessionCallbacks listener) {
        callbacks.remove(listener);
    }

    public QBRTCSession createNewSessionWithOpponents(List<Integer> opponents, QBRTCTypes.QBConferenceType type) {
        return new QBRTCSession(this, userId(), null, userId(), opponents, type);
    }

    Integer userId() {
        if (!chat.isLoggedIn()) throw new IllegalStateException("Not logged in to chat");
        return chat.getUser().getId();
    }

    interface Event {
        void to(QBRTCClientSessionCallbacks listener);
    }

    void post(final Event event) {
        QBCloud.post(() -> {
            for (QBRTCClientSessionCallbacks l : callbacks) event.to(l);
        });
    }
}
