/*
 * Holds one entry of a followings list as Gson decodes it from a JSON object in
 * FollowingsResponse's payload array, each field bound to the JSON key in its @SerializedName.
 * Every member is a plain getter or setter, with no checks or derived values. @Expose on each
 * field only has an effect when the Gson instance is built to exclude fields that lack it, and
 * then any new field needs it too.
 */
package com.fenvefen.model.followingsResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FollowingsData {

    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("follower_name")
    private String followerName;
    @Expose
    @SerializedName("follower_profile_image")
    private String followerProfileImage;
    /**
     * The ids and type are boxed Integer, so a key missing from the JSON leaves them null, and
     * unboxing one, as in int t = getType(), then throws NullPointerException.
     */
    @Expose
    @SerializedName("following_id")
    private Integer followingId;
    @Expose
    @SerializedName("id")
    private Integer id;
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

    public String getFollowerName() {
        return followerName;
    }

    public String getFollowerProfileImage() {
        return followerProfileImage;
    }

    public Integer getFollowingId() {
        return followingId;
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

    public void setFollowerName(String followerName) {
        this.followerName = followerName;
    }

    public void setFollowerProfileImage(String followerProfileImage) {
        this.followerProfileImage = followerProfileImage;
    }

    public void setFollowingId(Integer followingId) {
        this.followingId = followingId;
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
