/*
 * Holds one country's id and name as Gson reads them from the keys shown; only the name has a
 * getter.
 */
package com.pelmebex.mipl.supermangga.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the country_list reply.
 */
public class CountryBO implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
