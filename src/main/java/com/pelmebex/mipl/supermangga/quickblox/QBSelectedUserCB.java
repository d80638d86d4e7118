/*
 * Callback through which a buddy list reports its current set of checked users.
 */
package com.pelmebex.mipl.supermangga.quickblox;

import com.quickblox.users.model.QBUser;

import java.util.List;

/**
 * Told the checked users each time the selection of a buddy list changes.
 */
public interface QBSelectedUserCB {
    void updateSelectedUser(List<QBUser> usersList);
}
