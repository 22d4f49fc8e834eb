package com.fenvefen.model.feedDetailsResponse;

import d.n.d.v.a;
import d.n.d.v.c_2;

import java.util.List;

/**
 * A feed's details. Its media and last_comment lists both start null, and the getters return that
 * null rather than an empty list.
 */
public class Payload {

    @a
    @c_2("caption")
    private String caption;
    @a
    @c_2("created_at")
    private String createdAt;
    @a
    @c_2("id")
    private Integer id;
    @a
    @c_2("media")
    private List<Medium> media = null;
    /**
     * Here last_comment is a List. RowsFeedsItem holds last_comment as a single object of a
     * different LastComment class.
     */
    @a
    @c_2("last_comment")
    private List<LastComment> lastComment = null;
    /**
     * like is a boxed Integer, so it can be null. In RowsFeedsItem it is an int and reads 0
     * instead.
     */
    @a
    @c_2("like")
    private Integer like;
    @a
    @c_2("name")
    private String name;
    @a
    @c_2("profile_image")
    private String profileImage;
    @a
    @c_2("updated_at")
    private String updatedAt;
    @a
    @c_2("user_id")
    private Integer userId;

    public String getCaption() {
        return caption;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getId() {
        return id;
    }

    public List<LastComment> getLastComment() {
        return lastComment;
    }

    public Integer getLike() {
        return like;
    }

    public List<Medium> getMedia() {
        return media;
    }

    public String getName() {
        return name;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLastComment(List<LastComment> lastComment) {
        this.lastComment = lastComment;
    }

    public void setLike(Integer like) {
        this.like = like;
    }

    public void setMedia(List<Medium> media) {
        this.media = media;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
