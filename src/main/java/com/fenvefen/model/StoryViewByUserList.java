package com.fenvefen.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Users who viewed a story. The caller requires data to be non-null (empty when nobody has).
 */
public class StoryViewByUserList {

    @SerializedName("data")
    private List<StoryViewByUserItem> data;

    public List<StoryViewByUserItem> getData() {
        return data;
    }
}
