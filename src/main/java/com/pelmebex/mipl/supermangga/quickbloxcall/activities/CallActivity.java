/*
 * Shows the single call held by WebRtcSessionManager and drives it with three buttons. onCreate
 * takes that session, starts it if it is still new, and registers for session events. showState
 * shows accept and reject for an incoming call that is not yet connected, and hang-up in every
 * other case. Every way out, whether a button or a remote close, goes through endCall, which
 * records the end time, posts the call event and finishes.
 */
package com.pelmebex.mipl.supermangga.quickbloxcall.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelmebex.mipl.supermangga.R;
import com.pelmebex.mipl.supermangga.base.AppController;
import com.pelmebex.mipl.supermangga.quickbloxcall.utils.Consts;
import com.pelmebex.mipl.supermangga.quickbloxcall.utils.WebRtcSessionManager;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.QBRTCTypes;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * The call of WebRtcSessionManager: an outgoing one is started here, an incoming one is accepted
 * or rejected. When the call ends, AppController.mEndTime is set and {"tag":"call"} is posted.
 */
public class CallActivity extends Activity implements QBRTCClientSessionCallbacks {
    private QBRTCSession session;
    private TextView statusTxt;
    private View acceptBtn, rejectBtn, hangUpBtn;
    private boolean isIncoming;

    public static void start(Context context, boolean isIncomingCall) {
        Intent intent = new Intent(context, CallActivity.class);
        // Needed because callers such as WebRtcSessionManager start this activity from the
        // application context rather than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Consts.EXTRA_IS_INCOMING_CALL, isIncomingCall);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = WebRtcSessionManager.getInstance(this).getCurrentSession();
        // If there is no live call, the activity closes at once without ever setting a layout.
        if (session == null || session.getState() == QBRTCTypes.QBRTCSessionState.QB_RTC_SESSION_CLOSED) {
            finish();
            return;
        }
        setContentView(R.layout.activity_call);
        // Defaults to outgoing when the extra is absent.
        isIncoming = getIntent().getBooleanExtra(Consts.EXTRA_IS_INCOMING_CALL, false);
        boolean isVideo = session.getConferenceType() == QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO;
        ((TextView) findViewById(R.id.txtCallType)).setText(getString(isIncoming ? R.string.call_incoming : R.string.call_outgoing,
                getString(isVideo ? R.string.call_video : R.string.call_audio)));
        statusTxt = (TextView) findViewById(R.id.txtCallStatus);
        acceptBtn = findViewById(R.id.btnAccept);
        rejectBtn = findViewById(R.id.btnReject);
        hangUpBtn = findViewById(R.id.btnHangUp);
        // Registered before the call starts so that this session's accept and close events are not
        // missed. The listener is removed in onDestroy.
        QBRTCClient.getInstance(this).addSessionCallbacksListener(this);
        // The call is started only while the session is still NEW. In every other state the screen
        // just reflects the current state.
        if (session.getState() == QBRTCTypes.QBRTCSessionState.QB_RTC_SESSION_NEW) {
            session.startCall(null);
        }
        showState();
    }

    private void showState() {
        boolean connected = session.getState() == QBRTCTypes.QBRTCSessionState.QB_RTC_SESSION_CONNECTED;
        // For example, an incoming call that is not yet connected shows accept and reject, while
        // an outgoing call always shows hang-up, even while it is waiting.
        boolean ringing = isIncoming && !connected;
        statusTxt.setText(connected ? R.string.call_connected : R.string.call_waiting);
        acceptBtn.setVisibility(ringing ? View.VISIBLE : View.GONE);
        rejectBtn.setVisibility(ringing ? View.VISIBLE : View.GONE);
        hangUpBtn.setVisibility(ringing ? View.GONE : View.VISIBLE);
    }

    public void clickAccept(View view) {
        session.acceptCall(null);
        showState();
    }

    public void clickReject(View view) {
        session.rejectCall(null);
        // Ends the screen at once instead of waiting for onSessionClosed. The isFinishing check in
        // endCall stops a later close event from posting a second time.
        endCall();
    }

    public void clickHangUp(View view) {
        session.hangUp(null);
        endCall();
    }

    private void endCall() {
        // Guards against running twice when a button and onSessionClosed both end the call.
        if (isFinishing()) {
            return;
        }
        // Stored as local wall-clock time in HH:mm:ss form with no date, for example 14:05:09.
        AppController.getInstance().mEndTime = new SimpleDateFormat("HH:mm:ss").format(new Date());
        // Posted after mEndTime is set, so subscribers to the call tag can read the end time.
        EventBus.getDefault().post("{\"tag\":\"call\"}");
        finish();
    }

    @Override
    public void onCallAcceptByUser(QBRTCSession session, Integer userId, Map<String, String> userInfo) {
        // The client reports events for every session, and only this activity's own session
        // changes the screen.
        if (session == this.session) {
            showState();
        }
    }

    @Override
    public void onSessionClosed(QBRTCSession session) {
        if (session == this.session) {
            endCall();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the RTC client stops delivering session events to a destroyed activity.
        QBRTCClient.getInstance(this).removeSessionsCallbacksListener(this);
        super.onDestroy();
    }
}
