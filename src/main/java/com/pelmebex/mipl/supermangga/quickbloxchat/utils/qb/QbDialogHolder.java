/*
 * Caches chat dialogs in memory keyed by dialog id, in first-insertion order. A dialog added again
 * replaces the stored one but keeps its place. The single instance lasts for the process, and only
 * clear empties it.
 */
package com.pelmebex.mipl.supermangga.quickbloxchat.utils.qb;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The current user's dialogs as last loaded, by id.
 */
public class QbDialogHolder {
    private static QbDialogHolder instance;
    private final Map<String, QBChatDialog> dialogsMap = new LinkedHashMap<>();

    public static synchronized QbDialogHolder getInstance() {
        if (instance == null) {
            instance = new QbDialogHolder();
        }
        return instance;
    }

    public ArrayList<QBChatDialog> getDialogs() {
        // Returns a copy, so callers may sort or change it without touching the cache.
        return new ArrayList<>(dialogsMap.values());
    }

    public void addDialog(QBChatDialog dialog) {
        dialogsMap.put(dialog.getDialogId(), dialog);
    }

    public void addDialogs(List<QBChatDialog> dialogs) {
        for (QBChatDialog dialog : dialogs) {
            addDialog(dialog);
        }
    }

    public void clear() {
        dialogsMap.clear();
    }

    /**
     * Scans every cached dialog, and only PRIVATE ones count. A group that includes the user
     * therefore gives false.
     */
    public boolean hasPrivateDialogWithUser(QBUser user) {
        for (QBChatDialog dialog : dialogsMap.values()) {
            if (dialog.getType() == QBDialogType.PRIVATE && dialog.getOccupants().contains(user.getId())) {
                return true;
            }
        }
        return false;
    }
}
