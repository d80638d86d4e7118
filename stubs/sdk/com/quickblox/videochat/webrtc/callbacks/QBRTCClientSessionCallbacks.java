// Stand-in for the QuickBlox SDK (not served): a client's call events; keeps nothing.
package com.quickblox.videochat.webrtc.callbacks;

import com.quickblox.videochat.webrtc.QBRTCSession;

import java.util.Map;

/**
 * The empty default bodies let listeners skip events; the SDK's callbacks are abstract.
 */
public interface QBRTCClientSessionCallbacks {
    default void onReceiveNewSession(QBRTCSession session) {
    }

    default void onCallAcceptByUser(QBRTCSession session, Integer userId, Map<String, String> userInfo) {
    }

    default void onSessionClosed(QBRTCSession session) {
    }
}
