/*
 * Gson model for a country list response: the JSON keys country_list and success fill the two
 * fields, and only the list has accessors.
 */
package com.pelmebex.mipl.supermangga.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CountryResponseBO implements Serializable {

    @SerializedName("country_list")
    private List<CountryBO> country_list;
    @SerializedName("success")
    private int success;

    public List<CountryBO> getCountry_list() {
        return country_list;
    }

    public void setCountry_list(List<CountryBO> country_list) {
        this.country_list = country_list;
    }
}
