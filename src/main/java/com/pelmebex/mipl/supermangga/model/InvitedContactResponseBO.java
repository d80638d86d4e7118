/*
 * Gson model for an invited-contacts response; the list arrives under the JSON key user_list,
 * although its accessors are named for a contact list.
 */
package com.pelmebex.mipl.supermangga.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InvitedContactResponseBO implements Serializable {
    @SerializedName("user_list")
    private List<ContactBO> contactBOs;
    @SerializedName("success")
    private int success;

    public List<ContactBO> getContact_list() {
        return contactBOs;
    }

    public void setContact_list(List<ContactBO> contactBOs) {
        this.contactBOs = contactBOs;
    }
}
