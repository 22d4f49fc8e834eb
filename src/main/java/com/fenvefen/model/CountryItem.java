package com.fenvefen.model;

import d.n.d.v.a;
import d.n.d.v.c_2;

public class CountryItem {

    @a
    @c_2("Country")
    private String country;
    @a
    @c_2("CountryCode")
    private String countryCode;


    public String getCountryCode() {
        return countryCode;
    }

    /**
     * getCountryName and setCountryName read and write the country field, despite the name
     * mismatch.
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
