package com.fenvefen.model;

import com.google.gson.annotations.SerializedName;

/**
 * One suggested user. The getter names keep the JSON spelling of profile_image and isfollowing.
 */
public class SuggestedUserData {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    /**
     * Null makes the row show the id instead.
     */
    @SerializedName("username")
    private String username;

    @SerializedName("profile_image")
    private String profile_image;

    /**
     * 0 when the viewing user does not follow this one; any other value means following.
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

    public String getProfile_image() {
        return profile_image;
    }

    public int getIsfollowing() {
        return isfollowing;
    }
}
