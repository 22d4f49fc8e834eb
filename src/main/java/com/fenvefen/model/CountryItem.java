/*
 * Gson-mapped country entry read from the capitalized JSON keys "Country" and "CountryCode".
 */
package com.fenvefen.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountryItem {

    @Expose
    @SerializedName("Country")
    private String country;
    @Expose
    @SerializedName("CountryCode")
    private String countryCode;


    public String getCountryCode() {
        return countryCode;
    }

    /**
     * The getter and setter names say CountryName, but they read and write the field mapped from
     * "Country".
     */
    public String getCountryName() {
        return country;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryName(String country) {
        this.country = country;
    }
}
