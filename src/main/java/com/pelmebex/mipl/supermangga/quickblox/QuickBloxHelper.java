/*
 * Sends the QuickBlox account calls through one QBResRequestExecutor and turns each result into
 * stored state, a screen change or a toast. Sign-in has two stages: the REST sign-in succeeds,
 * then CallService logs into chat and reports back through a pending result. The hosting activity
 * must forward that result to processLogindata from onActivityResult. An avatar upload chains into
 * updateProfileInformation, which replaces the user stored in SharedPrefsHelper and then posts a
 * qbUpdate event.
 */
package com.pelmebex.mipl.supermangga.quickblox;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;

import com.pelmebex.mipl.supermangga.Utility.MessageUtil;
import com.pelmebex.mipl.supermangga.Utility.SharedPreferencesUtil;
import com.pelmebex.mipl.supermangga.activities.ActivityController;
import com.pelmebex.mipl.supermangga.quickbloxcall.services.CallService;
import com.pelmebex.mipl.supermangga.quickbloxcall.util.QBResRequestExecutor;
import com.pelmebex.mipl.supermangga.quickbloxcall.utils.Consts;
import com.pelmebex.mipl.supermangga.quickbloxchat.core.utils.SharedPrefsHelper;
import com.pelmebex.mipl.supermangga.quickbloxchat.utils.qb.callback.QbEntityCallbackImpl;
import com.quickblox.chat.QBChatService;
import com.quickblox.content.model.QBFile;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * The member's QuickBlox account: sign-up, sign-in with the chat login (CallService), profile and
 * avatar. Errors are shown as toasts.
 */
public class QuickBloxHelper {
    /**
     * One executor serves all requests of this helper, and the getter exposes it so callers can
     * send further requests through it.
     */
    private final QBResRequestExecutor requestExecutor = new QBResRequestExecutor();

    public QBResRequestExecutor getQbResRequestExecutor() {
        return requestExecutor;
    }

    /**
     * Only onError is overridden here, so this method shows nothing on success and does not sign
     * the new user in.
     */
    public void signUpQuickBlox(QBUserBO userBO, final Activity activity) {
        requestExecutor.signUpNewUser(createQBUser(userBO), new QbEntityCallbackImpl<QBUser>() {
            @Override
            public void onError(QBResponseException e) {
                MessageUtil.ShowLongNotification(activity, e.getMessage());
            }
        });
    }

    /**
     * Signs in, then starts the chat login, whose result reaches the activity's onActivityResult
     * with code 1002 for processLogindata.
     */
    public void signInQuickBlox(QBUserBO userBO, final Activity activity) {
        final QBUser qbUser = createQBUser(userBO);
        requestExecutor.signInUser(qbUser, new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser user, Bundle params) {
                // The password that was entered is copied onto the returned user because
                // CallService logs into chat with this user object.
                user.setPassword(qbUser.getPassword());
                // Uses request code 1002. CallService sends the result with code 1002 as well, and
                // that becomes the resultCode that processLogindata checks.
                PendingIntent pendingIntent = activity.createPendingResult(Consts.EXTRA_LOGIN_RESULT_CODE, new Intent(), 0);
                CallService.start(activity, user, pendingIntent);
            }

            @Override
            public void onError(QBResponseException e) {
                MessageUtil.ShowLongNotification(activity, e.getMessage());
            }
        });
    }

    /**
     * Takes the arguments of onActivityResult, but requestCode is never read.
     */
    public void processLogindata(int requestCode, int resultCode, Intent data, Activity activity) {
        // Any other result, such as one from an unrelated activity, is ignored.
        if (resultCode != Consts.EXTRA_LOGIN_RESULT_CODE) {
            return;
        }
        // A null intent and a missing or false flag both count as a failed login.
        if (data != null && data.getBooleanExtra(Consts.EXTRA_LOGIN_RESULT, false)) {
            // Stores the user that is now logged into chat, not the user from the sign-in reply.
            SharedPrefsHelper.getInstance().saveQbUser(QBChatService.getInstance().getUser());
            new SharedPreferencesUtil().write(activity, true);
            ActivityController.showMain(activity);
        } else {
            // With a null intent the message ends in an empty string. With an intent that lacks
            // the error extra, the text null is appended.
            MessageUtil.ShowLongNotification(activity, "Chat login failed: "
                    + (data == null ? "" : data.getStringExtra(Consts.EXTRA_LOGIN_ERROR_MESSAGE)));
        }
    }

    /** Saves the name, email and phone (and avatar) of the user. */
    public void updateProfileInformation(QBUser qbUser, final Activity activity) {
        requestExecutor.updateUser(qbUser, new QBEntityCallback<QBUser>() {
            @Override
            public void onSuccess(QBUser user, Bundle params) {
                // Gives the reply's user the stored password so that the saved copy can still log
                // into chat. This relies on a user having been saved earlier, for example by
                // processLogindata.
                user.setPassword(SharedPrefsHelper.getInstance().getQbUser().getPassword());
                SharedPrefsHelper.getInstance().saveQbUser(user);
                // Posted only after the stored user has been replaced, so listeners that read
                // SharedPrefsHelper see the new data.
                EventBus.getDefault().post("{\"tag\":\"qbUpdate\"}");
                MessageUtil.ShowShortNotification(activity, "Profile updated successfully");
            }

            @Override
            public void onError(QBResponseException e) {
                MessageUtil.ShowLongNotification(activity, e.getMessage());
            }
        });
    }

    /** Uploads the picture; its address becomes the custom data of the user with that id. */
    public void updateQuickbloxAvater(String path, final Activity activity, final String id) {
        // Two requests run in sequence: the file upload first, then a user update that carries the
        // file's public URL.
        requestExecutor.uploadFile(new File(path), new QBEntityCallback<QBFile>() {
            @Override
            public void onSuccess(QBFile file, Bundle params) {
                QBUser qbUser = new QBUser();
                // id must be a decimal integer string, for example "42" gives 42. Any other text
                // makes Integer.valueOf throw NumberFormatException inside this callback.
                qbUser.setId(Integer.valueOf(id));
                // Only the id and the custom data are set on this user object before it is sent.
                qbUser.setCustomData(file.getPublicUrl());
                updateProfileInformation(qbUser, activity);
            }

            @Override
            public void onError(QBResponseException e) {
                MessageUtil.ShowLongNotification(activity, e.getMessage());
            }
        });
    }

    /**
     * Maps a QBUserBO onto a QBUser, using the username as the login.
     */
    private QBUser createQBUser(QBUserBO userBO) {
        QBUser qbUser = new QBUser(userBO.getUsername(), userBO.getPassword());
        qbUser.setFullName(userBO.getName());
        qbUser.setEmail(userBO.getEmail());
        qbUser.setPhone(userBO.getPhone());
        qbUser.setExternalId(userBO.getExternalId());
        // Copying into an ArrayList gives a mutable list, and the user always gets exactly one
        // tag. For example, tag "member" gives [member].
        qbUser.setTags(new ArrayList<>(Collections.singletonList(userBO.getTag())));
        return qbUser;
    }
}
