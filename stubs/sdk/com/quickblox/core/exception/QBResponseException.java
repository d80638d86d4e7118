// Stand-in for the QuickBlox SDK (not served): a request's error; keeps its message.
package com.quickblox.core.exception;

public class QBResponseException extends Exception {
    public QBResponseException(String message) {
        super(message);
    }
}
