/*
 * Wraps the QuickBlox REST dialog calls for the current chat user. It creates a dialog from a
 * selection of users and records it in QbDialogHolder, and it loads a page of dialogs. Both
 * requests are asynchronous and answer through the caller's callback.
 */
package com.pelmebex.mipl.supermangga.quickbloxchat.utils.chat;

import android.os.Bundle;
import android.text.TextUtils;

import com.pelmebex.mipl.supermangga.quickbloxchat.utils.qb.QbDialogHolder;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog requests for the user logged in to chat.
 */
public class ChatHelper {
    private static ChatHelper instance;

    public static synchronized ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    /**
     * Returns the user that QBChatService holds from its login.
     */
    public static QBUser getCurrentUser() {
        return QBChatService.getInstance().getUser();
    }

    /**
     * A private dialog when the users are the current one and one other, else a group named after
     * the others. The new dialog goes into QbDialogHolder.
     */
    public void createDialogWithSelectedUsers(List<QBUser> users, final QBEntityCallback<QBChatDialog> callback) {
        // The list is copied so that removing the current user leaves the caller's list untouched.
        // remove matches by QBUser equality.
        List<QBUser> others = new ArrayList<>(users);
        others.remove(getCurrentUser());
        List<Integer> occupants = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (QBUser user : others) {
            occupants.add(user.getId());
            names.add(user.getFullName());
        }
        QBChatDialog dialog = new QBChatDialog();
        // Example: [me, Ann] gives others [Ann] and a PRIVATE dialog named "Ann", while [me, Ann,
        // Bo] gives a GROUP named "Ann, Bo". No others at all also gives a GROUP.
        dialog.setType(others.size() == 1 ? QBDialogType.PRIVATE : QBDialogType.GROUP);
        dialog.setName(TextUtils.join(", ", names));
        dialog.setOccupantsIds(occupants);
        QBRestChatService.createChatDialog(dialog).performAsync(new QBEntityCallback<QBChatDialog>() {
            @Override
            public void onSuccess(QBChatDialog result, Bundle params) {
                // The dialog is stored before the caller's callback runs, so code in onSuccess
                // already finds it in QbDialogHolder.
                QbDialogHolder.getInstance().addDialog(result);
                callback.onSuccess(result, params);
            }

            @Override
            public void onError(QBResponseException e) {
                callback.onError(e);
            }
        });
    }

    public void getDialogs(QBRequestGetBuilder requestBuilder, QBEntityCallback<ArrayList<QBChatDialog>> callback) {
        // The builder's limits and filters go straight to the request. The results are not added
        // to QbDialogHolder here.
        QBRestChatService.getChatDialogs(requestBuilder).performAsync(callback);
    }
}
