// Stand-in for the QuickBlox SDK (not served): push subscriptions, kept in QBCloud.pushTokens.
package com.quickblox.messages;

import com.quickblox.chat.QBChatService;
import com.quickblox.core.QBCloud;
import com.quickblox.core.QBRequest;
import com.quickblox.core.exception.QBResponseException;

public class QBPushNotifications {

    /** Subscribes this device's chat user to pushes sent to the token. */
    public static QBRequest<Void> createSubscription(final String token) {
        return new QBRequest<>(() -> {
            if (!QBChatService.getInstance().isLoggedIn()) throw new QBResponseException("Unauthorized");
            // One token per user is kept in memory; the SDK registers the subscription with the
            // QuickBlox server.
            QBCloud.pushTokens.put(QBChatService.getInstance().getUser().getId(), token);
            return null;
        });
    }
}
