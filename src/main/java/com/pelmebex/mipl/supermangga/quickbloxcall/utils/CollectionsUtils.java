/*
 * Collects the ids of the chosen users in iteration order. An empty collection gives an empty
 * list, and duplicates are kept.
 */
package com.pelmebex.mipl.supermangga.quickbloxcall.utils;

import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Collection;

public class CollectionsUtils {

    public static ArrayList<Integer> getIdsSelectedOpponents(Collection<QBUser> selectedUsers) {
        ArrayList<Integer> opponentsIds = new ArrayList<>();
        for (QBUser user : selectedUsers) {
            opponentsIds.add(user.getId());
        }
        return opponentsIds;
    }
}
