/*
 * Carries the body of a feed detail reply: caption, timestamps as raw strings, author name and
 * image, a like value, a list of media entries and a list of last comments. Gson builds each list
 * element as a Medium or LastComment from this package. Getters return the stored list references
 * themselves, so changes made through a returned list show in the payload.
 */
package com.fenvefen.model.feedDetailsResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Payload {

    @Expose
    @SerializedName("caption")
    private String caption;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("id")
    private Integer id;
    /**
     * The explicit null initializer matches the default. A reply without media keeps it null, so
     * iterate only after a null check.
     */
    @Expose
    @SerializedName("media")
    private List<Medium> media = null;
    /**
     * Here last_comment must hold a JSON array, whereas the feed list row maps the same key to a
     * single object. An object at this key makes Gson fail with a JsonSyntaxException.
     */
    @Expose
    @SerializedName("last_comment")
    private List<LastComment> lastComment = null;
    @Expose
    @SerializedName("like")
    private Integer like;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("profile_image")
    private String profileImage;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    @Expose
    @SerializedName("user_id")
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
