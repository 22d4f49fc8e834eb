package com.fenvefen.model.followersResponse;

import d.n.d.v.a;
import d.n.d.v.c_2;

/**
 * One follow record. The following* fields hold the name and picture of the account with id
 * followingId. userId and username are separate fields.
 */
public class FollowersData {

    @a
    @c_2("created_at")
    private String createdAt;
    @a
    @c_2("following_id")
    private Integer followingId;
    @a
    @c_2("following_name")
    private String followingName;
    @a
    @c_2("following_profile_image")
    private String followingProfileImage;
    @a
    @c_2("id")
    private Integer id;
    /**
     * type is a boxed Integer and may be null. Unboxing an unset value throws.
     */
    @a
    @c_2("type")
    private Integer type;
    @a
    @c_2("user_id")
    private Integer userId;
    @a
    @c_2("username")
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
