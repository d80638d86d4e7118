package com.pelmebex.mipl.supermangga.quickbloxchat.utils.qb;

import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.model.QBChatMessage;

/**
 * No-op QBChatDialogMessageListener. Subclasses override only the callbacks they need, and both
 * methods here ignore every argument.
 */
public class QbChatDialogMessageListenerImp implements QBChatDialogMessageListener {

    @Override
    public void processMessage(String s, QBChatMessage qbChatMessage, Integer integer) {
    }

    @Override
    public void processError(String s, QBChatException e, QBChatMessage qbChatMessage,
            Integer integer) {
    }
}
