/*
 * Keeps one QBUser across launches by serializing it with Gson under a single key. Saving,
 * reading, checking and clearing all open the same private file on each call.
 */
package com.pelmebex.mipl.supermangga.quickbloxchat.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pelmebex.mipl.supermangga.base.AppController;
import com.quickblox.users.model.QBUser;

/**
 * The signed-in QuickBlox user (with its password, for the chat login), as JSON in the
 * preferences file "qb". Each call opens the preferences of the current application.
 */
public class SharedPrefsHelper {
    private static final String QB_USER = "qb_user";
    private static SharedPrefsHelper instance;

    public static synchronized SharedPrefsHelper getInstance() {
        if (instance == null) {
            instance = new SharedPrefsHelper();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return AppController.getInstance().getSharedPreferences("qb", Context.MODE_PRIVATE);
    }

    public void saveQbUser(QBUser qbUser) {
        // commit writes synchronously and blocks the calling thread until the value is on disk.
        prefs().edit().putString(QB_USER, new Gson().toJson(qbUser)).commit();
    }

    public QBUser getQbUser() {
        String json = prefs().getString(QB_USER, null);
        // Returns null when nothing has been saved. The Gson round trip restores the fields that
        // toJson wrote, the password included.
        return json == null ? null : new Gson().fromJson(json, QBUser.class);
    }

    public boolean hasQbUser() {
        // Checks only that the key exists, without parsing the JSON.
        return prefs().contains(QB_USER);
    }

    public void clearAllData() {
        // Removes every key in the "qb" file, not only the user.
        prefs().edit().clear().commit();
    }
}
