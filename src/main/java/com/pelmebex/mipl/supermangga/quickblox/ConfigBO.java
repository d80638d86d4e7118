/*
 * Gson model of the QuickBlox settings, mapping the snake_case JSON keys onto fields that are read
 * through getters.
 */
package com.pelmebex.mipl.supermangga.quickblox;

import com.google.gson.annotations.SerializedName;

/**
 * The app's QuickBlox settings (asset sample_config.json).
 */
public class ConfigBO {
    @SerializedName("app_id")
    private String appId;
    @SerializedName("auth_key")
    private String authKey;
    @SerializedName("account_key")
    private String accountKey;
    /**
     * If chat_port is missing from the JSON, the field keeps its default of 0.
     */
    @SerializedName("chat_port")
    private int chatPort;

    public String getAppId() { return appId; }
    public String getAuthKey() { return authKey; }
    public String getAccountKey() { return accountKey; }
    public int getChatPort() { return chatPort; }
}
