/*
 * Implements the QuickBlox dialog message listener with empty bodies, so a subclass can override
 * only the callback it needs.
 */
package com.pelmebex.mipl.supermangga.quickbloxchat.utils.qb;

import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.model.QBChatMessage;

public class QbChatDialogMessageListenerImp implements QBChatDialogMessageListener {

    /**
     * Does nothing, so incoming messages are dropped unless a subclass overrides this.
     */
    @Override
    public void processMessage(String dialogId, QBChatMessage qbChatMessage, Integer senderId) {
    }

    /**
     * Errors are ignored here by default.
     */
    @Override
    public void processError(String dialogId, QBChatException e, QBChatMessage qbChatMessage,
            Integer senderId) {
    }
}
