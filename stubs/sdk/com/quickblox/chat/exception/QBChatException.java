// Stand-in for the QuickBlox SDK (not served): a chat error; keeps its message.
package com.quickblox.chat.exception;

public class QBChatException extends Exception {
    public QBChatException(String message) {
        super(message);
    }
}
