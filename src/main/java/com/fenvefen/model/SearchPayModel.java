package com.fenvefen.model;

import com.google.gson.annotations.SerializedName;

/**
 * One user found by a search. SearchActivity also keeps picked rows as JSON in the search history,
 * written and read back with Gson through the same keys.
 */
public class SearchPayModel {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    /**
     * Null makes the rows show the id instead.
     */
    @SerializedName("username")
    private String username;

    @SerializedName("profile_image")
    private String profileImage;

    /**
     * 0 when the searching user does not follow this one; any other value means following.
     */
    @SerializedName("isfollowing")
    private int isfollowing;

    public int getId() {
        return id;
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

    public int getIsfollowing() {
        return isfollowing;
    }
}
