package com.fenvefen.model.feedDetailsResponse;

import d.n.d.v.a;
import d.n.d.v.c_2;

/**
 * One comment in a feed's details. The boxed fields can be null, but the primitive ones cannot.
 */
public class LastComment {

    @a
    @c_2("comment")
    private String comment;
    @a
    @c_2("comment_date")
    private String comment_date;
    @a
    @c_2("id")
    private Integer id;
    /**
     * islike and likeCount are primitive ints, so they read as 0 until set and never as null.
     */
    @a
    @c_2("islike")
    private int islike;
    @a
    @c_2("likeCount")
    private int likeCount;
    @a
    @c_2("name")
    private String name;
    @a
    @c_2("profile_image")
    private String profileImage;
    @a
    @c_2("user_id")
    private Integer userId;

    public String getComment() {
        return comment;
    }

    /**
     * The accessor pair uses camelCase, but the field keeps the name comment_date.
     */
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
