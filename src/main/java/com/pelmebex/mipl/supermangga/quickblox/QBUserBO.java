/*
 * Holds the sign-up and sign-in fields that QuickBloxHelper turns into a QBUser. Every field stays
 * null until it is set.
 */
package com.pelmebex.mipl.supermangga.quickblox;

/**
 * The member's data for a QuickBlox user, as the sign-in and sign-up screens collect it.
 */
public class QBUserBO {
    private String username;
    private String password;
    /**
     * Becomes the single tag of the QBUser, so a null tag still yields a one-element list that
     * holds null.
     */
    private String tag;
    private String email;
    private String phone;
    private String name;
    /**
     * Copied unchanged into the QBUser's external id.
     */
    private String externalId;

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getExternalId() { return externalId; }
    public void setExternalId(String externalId) { this.externalId = externalId; }
}
