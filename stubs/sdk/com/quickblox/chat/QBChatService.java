// Stand-in for the QuickBlox SDK (not served): a device's chat connection; presence in QBCloud.online.
package com.quickblox.chat;

import com.quickblox.core.QBCloud;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBRequest;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.Date;

/**
 * getInstance() is this device's; a test may make another device with the constructor.
 */
public class QBChatService {
    private QBUser user;

    public static synchronized QBChatService getInstance() {
        if (QBCloud.chat == null) {
            QBCloud.chat = new QBChatService();
        }
        return QBCloud.chat;
    }

    /** Logs in with the user's id and password. */
    public void login(final QBUser user, QBEntityCallback<Void> callback) {
        // The password is checked against QBCloud.users at once, with no chat server connection
        // such as the SDK makes.
        new QBRequest<Void>(() -> {
            QBUser stored = QBUsers.stored(user.getId());
            if (!stored.getPassword().equals(user.getPassword())) {
                throw new QBResponseException("Unauthorized");
            }
            logout();
            this.user = user;
            QBCloud.online.add(user.getId());
            stored.setLastRequestAt(new Date());
            return null;
        }).performAsync(callback);
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    public QBUser getUser() {
        return user;
    }

    public void logout() {
        if (user != null) {
            QBCloud.online.remove(user.getId());
            QBCloud.rtcClients.remove(user.getId());
            user = null;
        }
    }

    /** Null until logged in. */
    public QBRoster getRoster() {
        return user == null ? null : new QBRoster();
    }
}
