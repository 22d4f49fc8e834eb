/*
 * Gson fills the four fields from a viewer's JSON keys; there are only getters, so values stay as
 * parsed.
 */
package com.fenvefen.model;

import com.google.gson.annotations.SerializedName;

/**
 * One viewer of a story, shown as a row by StoryListAdapter.
 */
public class StoryViewByUserItem {

    /**
     * Parsed and exposed, though the viewer rows use only picture, name and username.
     */
    @SerializedName("user_id")
    private int userId;

    @SerializedName("name")
    private String name;

    @SerializedName("username")
    private String username;

    @SerializedName("profile_image")
    private String profileImage;

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getProfileImage() {
        return profileImage;
    }
}
