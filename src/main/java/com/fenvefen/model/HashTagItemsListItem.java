package com.fenvefen.model;

import com.google.gson.annotations.SerializedName;

/**
 * One hashtag suggestion; only its name is shown.
 */
public class HashTagItemsListItem {

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
