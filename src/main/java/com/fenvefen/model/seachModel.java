package com.fenvefen.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * User search results. A null payload means "no data"; an empty one shows an empty list.
 */
public class seachModel {

    @SerializedName("payload")
    private List<SearchPayModel> payload;

    public List<SearchPayModel> getPayload() {
        return payload;
    }
}
