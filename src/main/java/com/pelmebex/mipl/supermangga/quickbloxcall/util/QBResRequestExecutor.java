/*
 * Turns each QuickBlox users or content request into an asynchronous call. Nothing is returned,
 * and the outcome reaches only the given callback.
 */
package com.pelmebex.mipl.supermangga.quickbloxcall.util;

import com.quickblox.content.QBContent;
import com.quickblox.content.model.QBFile;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.io.File;

/**
 * The QuickBlox requests of QuickBloxHelper.
 */
public class QBResRequestExecutor {

    public void signUpNewUser(QBUser newUser, QBEntityCallback<QBUser> callback) {
        QBUsers.signUp(newUser).performAsync(callback);
    }

    public void signInUser(QBUser user, QBEntityCallback<QBUser> callback) {
        QBUsers.signIn(user).performAsync(callback);
    }

    public void updateUser(QBUser user, QBEntityCallback<QBUser> callback) {
        QBUsers.updateUser(user).performAsync(callback);
    }

    /**
     * The callback receives the QBFile, and QuickBloxHelper stores that file's public URL on the
     * user.
     */
    public void uploadFile(File file, QBEntityCallback<QBFile> callback) {
        QBContent.uploadFileTask(file).performAsync(callback);
    }
}
