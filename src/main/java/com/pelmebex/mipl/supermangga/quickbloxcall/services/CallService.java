/*
 * Turns a signed-in QBUser into a chat login, then readies the WebRTC client for incoming calls
 * with WebRtcSessionManager as the session listener. The outcome goes back through an optional
 * PendingIntent as resultCode 1002, with the login_result flag and any error text. A failed login
 * stops the service, and destroying the service logs out of chat.
 */
package com.pelmebex.mipl.supermangga.quickbloxcall.services;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.pelmebex.mipl.supermangga.quickbloxcall.utils.Consts;
import com.pelmebex.mipl.supermangga.quickbloxcall.utils.WebRtcSessionManager;
import com.quickblox.chat.QBChatService;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.QBRTCClient;

/**
 * Logs the user in to chat and takes calls (WebRtcSessionManager) while it runs. The pending
 * intent, if any, is sent with code 1002 and EXTRA_LOGIN_RESULT (and the error message).
 */
public class CallService extends Service {
    private static final String TAG = CallService.class.getSimpleName();

    /**
     * The user must carry its password, as QuickBloxHelper arranges, because the chat login uses
     * this object.
     */
    public static void start(Context context, QBUser qbUser, PendingIntent pendingIntent) {
        Intent intent = new Intent(context, CallService.class);
        intent.putExtra(Consts.EXTRA_QB_USER, qbUser);
        intent.putExtra(Consts.EXTRA_PENDING_INTENT, pendingIntent);
        context.startService(intent);
    }

    /**
     * Used for a login where no caller waits for the result.
     */
    public static void start(Context context, QBUser qbUser) {
        start(context, qbUser, null);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Because of START_REDELIVER_INTENT, a restart replays this intent, so the extras are
        // present again.
        QBUser qbUser = (QBUser) intent.getSerializableExtra(Consts.EXTRA_QB_USER);
        final PendingIntent pendingIntent = intent.getParcelableExtra(Consts.EXTRA_PENDING_INTENT);
        QBChatService chatService = QBChatService.getInstance();
        // If chat is already logged in as this same user, the second login is skipped and success
        // is reported.
        if (chatService.isLoggedIn() && qbUser.equals(chatService.getUser())) {
            prepareCalls();
            sendResult(pendingIntent, null);
        } else {
            chatService.login(qbUser, new QBEntityCallback<Void>() {
                @Override
                public void onSuccess(Void result, Bundle params) {
                    prepareCalls();
                    sendResult(pendingIntent, null);
                }

                @Override
                public void onError(QBResponseException e) {
                    sendResult(pendingIntent, e.getMessage());
                    // Stopping the service triggers the logout in onDestroy.
                    stopSelf();
                }
            });
        }
        // If the process is killed, the system restarts the service with the last intent, which
        // repeats the login.
        return START_REDELIVER_INTENT;
    }

    private void prepareCalls() {
        QBRTCClient rtcClient = QBRTCClient.getInstance(this);
        // From here on WebRtcSessionManager receives new and closed sessions.
        rtcClient.addSessionCallbacksListener(WebRtcSessionManager.getInstance(this));
        rtcClient.prepareToProcessCalls();
    }

    private void sendResult(PendingIntent pendingIntent, String error) {
        if (pendingIntent == null) {
            return;
        }
        Intent result = new Intent();
        // Success is signalled by a null error, so the flag and the message always agree.
        result.putExtra(Consts.EXTRA_LOGIN_RESULT, error == null);
        result.putExtra(Consts.EXTRA_LOGIN_ERROR_MESSAGE, error);
        try {
            // Sends with code 1002, so the receiving activity sees 1002 as its resultCode.
            pendingIntent.send(this, Consts.EXTRA_LOGIN_RESULT_CODE, result);
        } catch (PendingIntent.CanceledException e) {
            // If the target has been cancelled, only the result is lost and the login itself
            // stands.
            Log.e(TAG, "Login result not delivered", e);
        }
    }

    @Override
    public void onDestroy() {
        QBChatService.getInstance().logout();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
