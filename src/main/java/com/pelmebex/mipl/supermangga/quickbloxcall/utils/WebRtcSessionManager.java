/*
 * Keeps at most one active QBRTCSession, which CallActivity reads in onCreate. A new session is
 * taken only when none is held or the held one is closed. onSessionClosed clears the slot only for
 * the held session.
 */
package com.pelmebex.mipl.supermangga.quickbloxcall.utils;

import android.content.Context;

import com.pelmebex.mipl.supermangga.quickbloxcall.activities.CallActivity;
import com.pelmebex.mipl.supermangga.quickbloxchat.core.utils.ActivityLifecycle;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.QBRTCTypes;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

/**
 * Holds the call in progress. CallService registers it with the device's QBRTCClient: an incoming
 * call opens CallActivity, or is rejected while another call goes on. In the background, the
 * call's push opens CallActivity once CallService has logged in (GcmPushListenerService), so the
 * call is only held here.
 */
public class WebRtcSessionManager implements QBRTCClientSessionCallbacks {
    private static WebRtcSessionManager instance;
    private final Context context;
    private QBRTCSession currentSession;

    private WebRtcSessionManager(Context context) {
        // Holds the application context, which is also used to start CallActivity.
        this.context = context;
    }

    /** One per application. */
    public static synchronized WebRtcSessionManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new WebRtcSessionManager(context.getApplicationContext());
        }
        return instance;
    }

    public QBRTCSession getCurrentSession() {
        return currentSession;
    }

    /**
     * Overwrites any held session without closing it.
     */
    public void setCurrentSession(QBRTCSession session) {
        currentSession = session;
    }

    @Override
    public void onReceiveNewSession(QBRTCSession session) {
        // A session that is closed but not yet cleared counts as free.
        if (currentSession == null || currentSession.getState() == QBRTCTypes.QBRTCSessionState.QB_RTC_SESSION_CLOSED) {
            currentSession = session;
            // In the background only the session is stored, and CallActivity is not opened from
            // here.
            if (!ActivityLifecycle.getInstance().isBackground()) {
                CallActivity.start(context, true);
            }
        } else {
            session.rejectCall(null);
        }
    }

    @Override
    public void onSessionClosed(QBRTCSession session) {
        // A close event for another session, such as a rejected second call, leaves the held one
        // in place.
        if (session == currentSession) {
            currentSession = null;
        }
    }
}
