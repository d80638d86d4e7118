/*
 * Sends push requests through PushnotificationAPI, naming the stored QuickBlox user as sender by
 * id and login.
 */
package com.pelmebex.mipl.supermangga.quickbloxcall.utils;

import android.content.Context;

import com.pelmebex.mipl.supermangga.api.PushnotificationAPI;
import com.pelmebex.mipl.supermangga.quickbloxchat.core.utils.SharedPrefsHelper;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;

public class PushNotificationSender {

    /** One push request for each opponent, from the stored QuickBlox user. */
    public static void sendPushMessage(ArrayList<Integer> recipients, String type, String message, Context context) {
        // Needs a user already saved in SharedPrefsHelper, whose id and login are sent with every
        // request.
        QBUser sender = SharedPrefsHelper.getInstance().getQbUser();
        // Sends one request per id, so three opponents mean three separate API calls, and an empty
        // list sends nothing.
        for (Integer id : recipients) {
            new PushnotificationAPI(context, null).processPushnotification(type, String.valueOf(sender.getId()),
                    sender.getLogin(), message, String.valueOf(id));
        }
    }
}
