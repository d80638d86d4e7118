/*
 * Receives GCM pushes whose "message" extra holds a JSON payload, reads its type, userid, username
 * and message fields, and routes each push to chat or call handling. Both paths act only when
 * SharedPrefsHelper holds a stored QuickBlox user. When ActivityLifecycle reports the app in the
 * background, both start CallService. A chat push also posts a notification then, and always sends
 * a local broadcast. A call push gives CallService a pending intent that opens CallActivity as an
 * incoming call.
 */
package com.pelmebex.mipl.supermangga.quickbloxcall.services.gcm;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.pelmebex.mipl.supermangga.R;
import com.pelmebex.mipl.supermangga.activities.TablayoutActivity;
import com.pelmebex.mipl.supermangga.quickbloxcall.activities.CallActivity;
import com.pelmebex.mipl.supermangga.quickbloxcall.services.CallService;
import com.pelmebex.mipl.supermangga.quickbloxcall.utils.Consts;
import com.pelmebex.mipl.supermangga.quickbloxchat.core.utils.ActivityLifecycle;
import com.pelmebex.mipl.supermangga.quickbloxchat.core.utils.NotificationUtils;
import com.pelmebex.mipl.supermangga.quickbloxchat.core.utils.SharedPrefsHelper;
import com.quickblox.messages.services.gcm.QBGcmPushListenerService;
import com.quickblox.users.model.QBUser;

import org.json.JSONObject;

public class GcmPushListenerService extends QBGcmPushListenerService {

    private static final String TAG = GcmPushListenerService.class.getSimpleName();

    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("message");

        try {

            // A missing field makes getString throw JSONException, so a payload lacking any of the
            // four keys is dropped by the catch below.
            JSONObject messageJson = new JSONObject(message);
            String msg_type = messageJson.getString("type");
            String userid = messageJson.getString("userid");
            String username = messageJson.getString("username");
            String user_message = messageJson.getString("message");

            Log.e("Kirra", "type: " + msg_type);
            Log.e("Kirra", "userid: " + userid);
            Log.e("Kirra", "username: " + username);
            Log.e("Kirra", "Message: " + message);

            // Any push that is not a chat message is treated as an incoming call
            if (msg_type.equalsIgnoreCase("chat")) {
                // The match ignores case, so "CHAT" also takes this path.
                handleChat(username, user_message);
            } else {
                handleCall(userid, username);
            }


        } catch (Exception e) {
            // This also swallows anything thrown inside handleChat or handleCall, leaving only
            // this log line.
            Log.e("Kirra", "Problem in remote message parsing");
        }


    }

    private void handleChat(String username, String message) {
        SharedPrefsHelper sharedPrefsHelper = SharedPrefsHelper.getInstance();
        if (sharedPrefsHelper.hasQbUser()) {
            // With a screen in the foreground, no notification is shown; the broadcast below is
            // the only signal.
            if (ActivityLifecycle.getInstance().isBackground()) {
                startLoginService(sharedPrefsHelper.getQbUser());

                showNotification(username+" send you a message",message);
            }

            sendPushMessageBroadcast(message);
        }
    }

    private void handleCall(String userid, String username) {
        Intent intent = new Intent(this, CallActivity.class);
        intent.putExtra(Consts.EXTRA_IS_INCOMING_CALL, true);
        // CLEAR_TASK together with NEW_TASK wipes the existing task before CallActivity starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls,
        // refreshing its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        SharedPrefsHelper sharedPrefsHelper=SharedPrefsHelper.getInstance();

        if (sharedPrefsHelper.hasQbUser()) {
            // In the foreground this method does nothing further.
            if (ActivityLifecycle.getInstance().isBackground()) {
                CallService.start(this, sharedPrefsHelper.getQbUser(), pendingIntent);
            }
        }
    }

    private void startLoginService(QBUser qbUser) {
        CallService.start(this, qbUser);
    }

    protected void showNotification(String senderName, String text) {
        // The id comes from the current time truncated to int, so messages in different
        // milliseconds get separate notifications instead of replacing one another.
        NotificationUtils.showNotification(this, TablayoutActivity.class, senderName, text,
                R.mipmap.mangga_logo, (int) System.currentTimeMillis());
    }

    protected void sendPushMessageBroadcast(String message) {
        // Only receivers registered in this process through LocalBroadcastManager for this exact
        // action receive the message.
        Intent intent = new Intent("new-push-event");
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

}
