// Stand-in for the QuickBlox SDK (not served): chat presence, read live from QBCloud.online.
package com.quickblox.chat;

import com.quickblox.chat.model.QBPresence;
import com.quickblox.core.QBCloud;

public class QBRoster {
    public QBPresence getPresence(Integer userId) {
        return new QBPresence(QBCloud.online.contains(userId) ? QBPresence.Type.online : QBPresence.Type.unavailable);
    }
}
