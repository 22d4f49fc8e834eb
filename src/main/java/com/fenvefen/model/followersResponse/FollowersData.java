/*
 * One entry of a followers reply as mapped by Gson. It holds the row's own id, type and
 * created_at, the user_id and username of one side, and the id, name and profile image of the
 * following side. Numeric fields are Integer, so any absent key reads as null. Every field carries
 * @Expose, so a Gson limited to exposed fields still maps all eight.
 */
package com.fenvefen.model.followersResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowersData {

    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("following_id")
    private Integer followingId;
    @Expose
    @SerializedName("following_name")
    private String followingName;
    @Expose
    @SerializedName("following_profile_image")
    private String followingProfileImage;
    @Expose
    @SerializedName("id")
    private Integer id;
    /**
     * The type value is passed through unchanged and nothing here checks its range. Callers
     * comparing it should unbox only after a null check.
     */
    @Expose
    @SerializedName("type")
    private Integer type;
    @Expose
    @SerializedName("user_id")
    private Integer userId;
    @Expose
    @SerializedName("username")
    private String username;

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getFollowingId() {
        return followingId;
    }

    public String getFollowingName() {
        return followingName;
    }

    public String getFollowingProfileImage() {
        return followingProfileImage;
    }

    public Integer getId() {
        return id;
    }

    public Integer getType() {
        return type;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setFollowingId(Integer followingId) {
        this.followingId = followingId;
    }

    public void setFollowingName(String followingName) {
        this.followingName = followingName;
    }

    public void setFollowingProfileImage(String followingProfileImage) {
        this.followingProfileImage = followingProfileImage;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
