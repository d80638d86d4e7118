/*
 * Holds one person as a numeric id, name, contact, email and photo. Gson fills it from the keys
 * shown, and the setters let code build one by hand.
 */
package com.pelmebex.mipl.supermangga.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A phone contact, or an entry of the invited user_list reply.
 */
public class ContactBO implements Serializable {
    /**
     * An int, so a missing "id" key leaves 0, and Gson throws on a non-numeric value.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("contact")
    private String contact;
    @SerializedName("email")
    private String email;
    @SerializedName("photo")
    private String photo;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getContact() { return contact; }
    public void setContact(String contact) { this.contact = contact; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getPhoto() { return photo; }
    public void setPhoto(String photo) { this.photo = photo; }
}
