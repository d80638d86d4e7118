/*
 * Actions a host implements; the call adapter uses only callAudio and callVideo, passing row
 * positions.
 */
package com.pelmebex.mipl.supermangga.quickbloxcall;

import com.quickblox.users.model.QBUser;

public interface QuickBloxCallCallback {
    void updateSelectedUser(QBUser user);
    void callAudio(int position);
    void callVideo(int position);
    void createChat(int position);
}
