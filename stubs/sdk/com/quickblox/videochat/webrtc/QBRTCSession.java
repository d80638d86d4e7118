// Stand-in for the QuickBlox SDK (not served): one side of a call; the sides share its state in memory.
package com.quickblox.videochat.webrtc;

import com.quickblox.core.QBCloud;
import com.quickblox.videochat.webrtc.QBRTCTypes.QBRTCSessionState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Call state only. startCall offers the call to each opponent's prepared client (now or when it
 * prepares); a side that rejects or hangs up leaves, and a call left with one side closes.
 */
public class QBRTCSession {
    private final QBRTCClient client;
    private final Integer userId;
    private final String sessionID;
    private final Integer callerID;
    private final List<Integer> opponents;
    private final QBRTCTypes.QBConferenceType conferenceType;
    /** every side of the call, shared */
    private final List<QBRTCSession> sides;
    private QBRTCSessionState state = QBRTCSessionState.QB_RTC_SESSION_NEW;

    QBRTCSession(QBRTCClient client, Integer userId, QBRTCSession call, Integer callerID,
                 List<Integer> opponents, QBRTCTypes.QBConferenceType conferenceType) {
        this.client = client;
        this.userId = userId;
        this.sessionID = call == null ? UUID.randomUUID().toString() : call.sessionID;
        this.callerID = callerID;
        this.opponents = new ArrayList<>(opponents);
        this.conferenceType = conferenceType;
        this.sides = call == null ? new ArrayList<>() : call.sides;
        sides.add(this);
    }

    public String getSessionID() { return sessionID; }
    public Integer getCallerID() { return callerID; }
    public List<Integer> getOpponents() { return opponents; }
    public QBRTCTypes.QBConferenceType getConferenceType() { return conferenceType; }
    public QBRTCSessionState getState() { return state; }

    /**
     * userInfo is ignored here, while the SDK sends it to the opponents along with the call offer.
     */
    public void startCall(Map<String, String> userInfo) {
        synchronized (QBCloud.class) {
            if (state != QBRTCSessionState.QB_RTC_SESSION_NEW) return;
            state = QBRTCSessionState.QB_RTC_SESSION_PENDING;
            QBCloud.openCalls.add(this);
            for (Integer id : opponents) offer(id);
        }
    }

    /** Offers this caller's call to the user's prepared client, once. */
    void offer(Integer opponentId) {
        QBRTCClient c = QBCloud.rtcClients.get(opponentId);
        if (c == null || !opponents.contains(opponentId) || state == QBRTCSessionState.QB_RTC_SESSION_CLOSED) return;
        for (QBRTCSession s : sides) {
            if (s.userId.equals(opponentId)) return;
        }
        final QBRTCSession s = new QBRTCSession(c, opponentId, this, callerID, opponents, conferenceType);
        s.state = QBRTCSessionState.QB_RTC_SESSION_PENDING;
        c.post(l -> l.onReceiveNewSession(s));
    }

    public void acceptCall(final Map<String, String> userInfo) {
        synchronized (QBCloud.class) {
            if (state != QBRTCSessionState.QB_RTC_SESSION_PENDING || userId.equals(callerID)) return;
            for (final QBRTCSession s : sides) {
                if (s == this || s.userId.equals(callerID)) {
                    s.state = QBRTCSessionState.QB_RTC_SESSION_CONNECTED;
                }
                if (s != this) s.client.post(l -> l.onCallAcceptByUser(s, userId, userInfo));
            }
        }
    }

    /**
     * userInfo is ignored here, and the other sides hear nothing unless the call closes, unlike
     * the SDK, which reports the rejection to them.
     */
    public void rejectCall(Map<String, String> userInfo) {
        leave();
    }

    /**
     * As with rejectCall, the other sides hear nothing unless the call closes, whereas the SDK
     * notifies them of the hang-up.
     */
    public void hangUp(Map<String, String> userInfo) {
        leave();
    }

    private void leave() {
        synchronized (QBCloud.class) {
            if (state == QBRTCSessionState.QB_RTC_SESSION_CLOSED) return;
            close();
            if (sides.size() == 1) sides.get(0).close();
        }
    }

    private void close() {
        state = QBRTCSessionState.QB_RTC_SESSION_CLOSED;
        sides.remove(this);
        QBCloud.openCalls.remove(this);
        client.post(l -> l.onSessionClosed(this));
    }
}
