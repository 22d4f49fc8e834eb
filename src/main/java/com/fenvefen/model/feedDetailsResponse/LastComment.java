/*
 * Holds one comment entry from the last_comment list of a feed detail payload, filled by Gson from
 * the JSON keys named in each @SerializedName. Every field also carries @Expose, so a Gson set to
 * exclude fields without that annotation still maps all of them. The getters and setters only read
 * and write the fields.
 */
package com.fenvefen.model.feedDetailsResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LastComment {

    @Expose
    @SerializedName("comment")
    private String comment;
    @Expose
    @SerializedName("comment_date")
    private String comment_date;
    @Expose
    @SerializedName("id")
    private Integer id;
    /**
     * islike and likeCount are primitive ints, so a reply missing either key leaves 0, which
     * cannot be told apart from a real 0. id and userId are Integer and stay null instead.
     */
    @Expose
    @SerializedName("islike")
    private int islike;
    @Expose
    @SerializedName("likeCount")
    private int likeCount;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("profile_image")
    private String profileImage;
    @Expose
    @SerializedName("user_id")
    private Integer userId;

    public String getComment() {
        return comment;
    }

    public String getCommentDate() {
        return comment_date;
    }

    public Integer getId() {
        return id;
    }

    public int getIslike() {
        return islike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getName() {
        return name;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentDate(String comment_date) {
        this.comment_date = comment_date;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
