/*
 * Holds one feed row of a feed list reply as mapped by Gson. It carries author identity and image,
 * caption, timestamps, media items, a single last comment, counters for likes, shares, views and
 * comments, and the follow and like values. The getters and setters only read and write fields and
 * derive nothing. The getters hand out the stored media list itself. The class is Serializable, so
 * a row can be carried whole wherever Java serialization is used.
 */
package com.fenvefen.model.feedListResponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class structure. Adding,
 * removing or retyping a field makes rows serialized earlier unreadable, failing with
 * InvalidClassException.
 */
public class RowsFeedsItem implements Serializable {

    @SerializedName("caption")
    private String caption;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("id")
    private int id;

    /**
     * A single object here, whereas the feed detail payload maps last_comment to a list. Java
     * serialization of the row also needs this object's class to be Serializable, or
     * NotSerializableException is thrown.
     */
    @SerializedName("last_comment")
    private LastComment lastComment;

    @SerializedName("like")
    private int like;

    @SerializedName("media")
    private List<MediaItem> media;

    @SerializedName("name")
    private String name;

    @SerializedName("profile_image")
    private String profileImage;

    @SerializedName("total")
    private int total;

    @SerializedName("updated_at")
    private String updatedAt;

    @SerializedName("user_id")
    private int userId;

    /**
     * The share counts and comment_count keep the underscore JSON names in their accessors too,
     * unlike the camelCase accessors of the other fields.
     */
    @SerializedName("share_count_photo")
    private int share_count_photo;

    @SerializedName("share_count_video")
    private int share_count_video;

    /**
     * is_user_follow and isAllowComments are strings while is_user_like is an int. Checks must
     * therefore compare text for the first two and numbers for the third.
     */
    @SerializedName("is_user_follow")
    private String isUserFollow;

    @SerializedName("userIdName")
    private String userIdName;

    @SerializedName("is_user_like")
    private int isUserLike;

    /**
     * The field initializers take effect because Gson builds the object through the implicit
     * no-argument constructor. So a reply lacking views keeps 0, and one lacking isAllowComments
     * keeps "1".
     */
    @SerializedName("views")
    private int views=0;

    @SerializedName("comment_count")
    private int comment_count;

    @SerializedName("isAllowComments")
    private String isAllowComments="1";

    public int getShare_count_photo() {
        return share_count_photo;
    }

    public int getShare_count_video() {
        return share_count_video;
    }

    public String getCaption() {
        return caption;
    }

    public int getComment_count() {
        return comment_count;
    }

    public String getCreatedAt(){
        return createdAt;
    }

    public int getId(){
        return id;
    }

    public LastComment getLastComment(){
        return lastComment;
    }

    public int getLike(){
        return like;
    }

    public List<MediaItem> getMedia(){
        return media;
    }

    public String getName(){
        return name;
    }

    public String getProfileImage(){
        return profileImage;
    }

    public int getTotal(){
        return total;
    }

    public String getUpdatedAt(){
        return updatedAt;
    }

    public int getUserId(){
        return userId;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastComment(LastComment lastComment) {
        this.lastComment = lastComment;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setMedia(List<MediaItem> media) {
        this.media = media;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setShare_count_photo(int share_count_photo) {
        this.share_count_photo = share_count_photo;
    }

    public void setShare_count_video(int share_count_video) {
        this.share_count_video = share_count_video;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getIsAllowComments() {
        return isAllowComments;
    }

    public void setIsAllowComments(String isAllowComments) {
        this.isAllowComments = isAllowComments;
    }

    public String getIsUserFollow() {
        return isUserFollow;
    }

    public void setIsUserFollow(String isUserFollow) {
        this.isUserFollow = isUserFollow;
    }

    public String getUserIdName() {
        return userIdName;
    }

    public void setUserIdName(String userIdName) {
        this.userIdName = userIdName;
    }

    public int getIsUserLike() {
        return isUserLike;
    }

    public void setIsUserLike(int isUserLike) {
        this.isUserLike = isUserLike;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }
}
