// Stand-in for the QuickBlox SDK (not served): dialog requests against QBCloud.dialogs (in memory).
package com.quickblox.chat;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBCloud;
import com.quickblox.core.QBRequest;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * For the user of this device: the one logged in to chat, else the one signed in.
 */
public class QBRestChatService {

    /** A private dialog that exists already comes back instead of a new one. */
    public static QBRequest<QBChatDialog> createChatDialog(final QBChatDialog dialog) {
        return new QBRequest<>(() -> {
            QBUser me = me();
            List<Integer> occupants = new ArrayList<>(new HashSet<>(dialog.getOccupants()));
            if (!occupants.contains(me.getId())) occupants.add(me.getId());
            for (Integer id : occupants) QBUsers.stored(id);
            if (dialog.getType() == QBDialogType.PRIVATE) {
                if (occupants.size() != 2) throw new QBResponseException("A private dialog has two occupants");
                for (QBChatDialog d : QBCloud.dialogs.values()) {
                    if (d.getType() == QBDialogType.PRIVATE && d.getOccupants().containsAll(occupants)) {
                        return QBCloud.copy(d);
                    }
                }
            }
            QBChatDialog stored = QBCloud.copy(dialog);
            stored.setDialogId(String.valueOf(QBCloud.nextId()));
            stored.setOccupantsIds(occupants);
            QBCloud.dialogs.put(stored.getDialogId(), stored);
            QBUsers.stored(me.getId()).setLastRequestAt(new Date());
            return QBCloud.copy(stored);
        });
    }

    public static QBRequest<ArrayList<QBChatDialog>> getChatDialogs(final QBRequestGetBuilder builder) {
        return new QBRequest<>(() -> {
            Integer me = me().getId();
            ArrayList<QBChatDialog> result = new ArrayList<>();
            for (QBChatDialog d : QBCloud.dialogs.values()) {
                // Only the builder's limit is applied here; the SDK also honours its skip, sorting
                // and filters.
                if (d.getOccupants().contains(me) && result.size() < builder.getLimit()) {
                    result.add(QBCloud.copy(d));
                }
            }
            return result;
        });
    }

    private static QBUser me() throws QBResponseException {
        QBUser me = QBChatService.getInstance().isLoggedIn() ? QBChatService.getInstance().getUser() : QBCloud.signedIn;
        if (me == null) throw new QBResponseException("Unauthorized");
        return me;
    }
}
