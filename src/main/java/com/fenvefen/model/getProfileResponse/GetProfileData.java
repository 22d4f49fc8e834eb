/*
 * Holds one user profile as Gson decodes it from a JSON object, each field bound to the JSON key
 * in its @SerializedName, with a plain getter and setter per field and no other logic.
 * GetProfileResponse carries one of these as its payload. @Expose marks every field, which matters
 * only when the Gson instance excludes fields that lack it; with such a Gson, a new field added
 * here without it would be skipped. Absent keys leave the boxed fields null and the primitive int
 * fields 0.
 */
package com.fenvefen.model.getProfileResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetProfileData {

    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("bio")
    private String bio;
    /**
     * This is a primitive int, so a missing or JSON-null key reads as 0, and a caller can't tell
     * that from a real 0.
     */
    @Expose
    @SerializedName("category_id")
    private int category_id;
    @Expose
    @SerializedName("college")
    private String college;
    @Expose
    @SerializedName("company")
    private String company;
    /**
     * Timestamps are kept as raw text; nothing here parses them, so their format is whatever the
     * JSON carries.
     */
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("dob")
    private String dob;
    @Expose
    @SerializedName("email")
    private String email;
    /**
     * The counts are boxed Integer and are null when the key is absent. Unboxing one into an int,
     * as in int n = getFollower(), throws NullPointerException in that case.
     */
    @Expose
    @SerializedName("feeds")
    private Integer feeds;
    @Expose
    @SerializedName("follower")
    private Integer follower;
    @Expose
    @SerializedName("following")
    private Integer following;
    @Expose
    @SerializedName("gender")
    private Integer gender;
    @Expose
    @SerializedName("id")
    private Integer id;
    /**
     * This flag is a String, unlike the int isHide and isPrivate flags below, so it must be
     * compared as text. Gson's String reading also accepts a JSON number here and stores its
     * digits as text.
     */
    @Expose
    @SerializedName("isAddress")
    private String isAddress;
    /**
     * These int flags read 0 when their key is absent. A JSON true or false in one of these keys
     * fails to parse as an int and aborts decoding of the whole object.
     */
    @Expose
    @SerializedName("isHideBirthdate")
    private int isHideBirthdate;
    @Expose
    @SerializedName("isHideFollowers")
    private int isHideFollowers;
    @Expose
    @SerializedName("isHideFollowing")
    private int isHideFollowing;
    @Expose
    @SerializedName("isPrivate")
    private int isPrivate;
    @Expose
    @SerializedName("lang")
    private String lang;
    @Expose
    @SerializedName("location")
    private String location;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * The type is Long so that a ten-digit number such as 9876543210, which is above
     * Integer.MAX_VALUE (2147483647), still fits. Because it is stored as a number, it can't keep
     * a leading zero or a plus sign.
     */
    @Expose
    @SerializedName("phone")
    private Long phone;
    @Expose
    @SerializedName("profile_image")
    private String profileImage;
    @Expose
    @SerializedName("school")
    private String school;
    @Expose
    @SerializedName("social_id")
    private String socialId;
    @Expose
    @SerializedName("social_type")
    private Integer socialType;
    /**
     * This status is an Integer, unlike the String status of GetProfileResponse, so the two are
     * compared in different ways.
     */
    @Expose
    @SerializedName("status")
    private Integer status;
    /**
     * This is a primitive int, so it is 0 when the key is absent, and a count above 2147483647
     * can't be held.
     */
    @Expose
    @SerializedName("total_like")
    private int total_like;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    @Expose
    @SerializedName("username")
    private String username;
    /**
     * It is kept as text and never parsed here.
     */
    @Expose
    @SerializedName("username_expire")
    private String username_expire;
    @Expose
    @SerializedName("wallpaper")
    private String wallpaper;

    public String getAddress() {
        return address;
    }

    public String getBio() {
        return bio;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getCollege() {
        return college;
    }

    public String getCompany() {
        return company;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public Integer getFeeds() {
        return feeds;
    }

    public Integer getFollower() {
        return follower;
    }

    public Integer getFollowing() {
        return following;
    }

    public Integer getGender() {
        return gender;
    }

    public Integer getId() {
        return id;
    }

    public String getIsAddress() {
        return isAddress;
    }

    public int getIsHideBirthdate() {
        return isHideBirthdate;
    }

    public int getIsHideFollowers() {
        return isHideFollowers;
    }

    public int getIsHideFollowing() {
        return isHideFollowing;
    }

    public int getIsPrivate() {
        return isPrivate;
    }

    public String getLang() {
        return lang;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public Long getPhone() {
        return phone;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getSchool() {
        return school;
    }

    public String getSocialId() {
        return socialId;
    }

    public Integer getSocialType() {
        return socialType;
    }

    public Integer getStatus() {
        return status;
    }

    public int getTotal_like() {
        return total_like;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getUsername() {
        return username;
    }

    public String getUsername_expire() {
        return username_expire;
    }

    public String getWallpaper() {
        return wallpaper;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFeeds(Integer feeds) {
        this.feeds = feeds;
    }

    public void setFollower(Integer follower) {
        this.follower = follower;
    }

    public void setFollowing(Integer following) {
        this.following = following;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIsAddress(String isAddress) {
        this.isAddress = isAddress;
    }

    public void setIsHideBirthdate(int isHideBirthdate) {
        this.isHideBirthdate = isHideBirthdate;
    }

    public void setIsHideFollowers(int isHideFollowers) {
        this.isHideFollowers = isHideFollowers;
    }

    public void setIsHideFollowing(int isHideFollowing) {
        this.isHideFollowing = isHideFollowing;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(Long phone) {
        this.phone = phone;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }

    public void setSocialType(Integer socialType) {
        this.socialType = socialType;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTotal_like(int total_like) {
        this.total_like = total_like;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setUsername_expire(String username_expire) {
        this.username_expire = username_expire;
    }

    public void setWallpaper(String wallpaper) {
        this.wallpaper = wallpaper;
    }
}
