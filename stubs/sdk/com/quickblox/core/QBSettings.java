// Stand-in for the QuickBlox SDK (not served): the app's QuickBlox settings, kept in memory.
package com.quickblox.core;

/**
 * Requests fail until the app has given its settings.
 */
public class QBSettings {
    private static final QBSettings instance = new QBSettings();
    private String appId, authKey, accountKey;
    private int chatPort;

    public static QBSettings getInstance() {
        return instance;
    }

    public void init(String appId, String authKey, String accountKey, int chatPort) {
        this.appId = appId;
        this.authKey = authKey;
        this.accountKey = accountKey;
        this.chatPort = chatPort;
    }

    boolean isInitialised() {
        return appId != null && authKey != null && accountKey != null && chatPort > 0;
    }
}
