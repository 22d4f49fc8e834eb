package com.fenvefen.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Country dialling codes. The caller sorts data in place, so it must not be null.
 */
public class CountryPOJO {

    @SerializedName("data")
    private List<CountryItem> data;

    public List<CountryItem> getData() {
        return data;
    }
}
