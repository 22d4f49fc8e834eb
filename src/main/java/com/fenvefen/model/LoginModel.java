/*
 * Gson-mapped user record: id, name, email, social login fields, profile image, photo and video
 * counts, timestamps, several int flags and loosely typed profile details. Every field has @Expose
 * and its own getter and setter. The JSON keys mix snake_case ("created_at") and camelCase
 * ("isPrivate").
 */
package com.fenvefen.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginModel {
    /**
     * Address, college, company, dob, gender, phone and school are typed Object. Gson fills each
     * one with whatever the JSON holds: a String for text, a Double for a number, or a
     * LinkedTreeMap for an object. Callers must check the type before casting.
     */
    @Expose
    @SerializedName("address")
    private Object address;
    @Expose
    @SerializedName("college")
    private Object college;
    @Expose
    @SerializedName("company")
    private Object company;

    /**
     * createdAt and updatedAt are kept as raw strings and are not parsed here.
     */
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("dob")
    private Object dob;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("gender")
    private Object gender;
    /**
     * id, socialType and status are Integer, so they stay null when the key is absent. Unboxing
     * them into an int would then throw a NullPointerException.
     */
    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("phone")
    private Object phone;
    /**
     * photo_total, video_total and the is* flags are primitive int, so a missing key leaves them 0
     * rather than null.
     */
    @Expose
    @SerializedName("photo_total")
    private int photo_total;
    @Expose
    @SerializedName("profile_image")
    private String profileImage;
    @Expose
    @SerializedName("school")
    private Object school;
    /**
     * Read from "social_id" and kept as a string, while socialType beside it is numeric.
     */
    @Expose
    @SerializedName("social_id")
    private String socialId;
    @Expose
    @SerializedName("social_type")
    private Integer socialType;
    @Expose
    @SerializedName("status")
    private Integer status;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    @Expose
    @SerializedName("video_total")
    private int video_total;
    /**
     * Read from "is_profile_updated" as an int, not a boolean. getIsProfileUpdated returns the raw
     * number.
     */
    @Expose
    @SerializedName("is_profile_updated")
    private int isProfileUpdated;

    /**
     * Read from "isPrivate" as an int, not a boolean. Callers compare the number themselves.
     */
    @Expose
    @SerializedName("isPrivate")
    private int isPrivate;

    /**
     * The three isHide* flags are ints like isPrivate, read from camelCase keys.
     */
    @Expose
    @SerializedName("isHideFollowing")
    private int isHideFollowing;
    @Expose
    @SerializedName("isHideFollowers")
    private int isHideFollowers;
    @Expose
    @SerializedName("isHideBirthdate")
    private int isHideBirthdate;
    /**
     * Despite its "is" prefix, this is a String, and getIsAddress returns it as is.
     */
    @Expose
    @SerializedName("isAddress")
    private String isAddress;

    /**
     * The Object getters return whatever type Gson chose, with no conversion.
     */
    public Object getAddress() {
        return address;
    }

    public Object getCollege() {
        return college;
    }

    public Object getCompany() {
        return company;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Object getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public Object getGender() {
        return gender;
    }

    /**
     * Returns the boxed Integer, which may be null.
     */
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

    public int getIsProfileUpdated() {
        return isProfileUpdated;
    }

    public String getName() {
        return name;
    }

    public Object getPhone() {
        return phone;
    }

    public int getPhoto_total() {
        return photo_total;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public Object getSchool() {
        return school;
    }

    public String getSocialId() {
        return socialId;
    }

    public Integer getSocialType() {
        return socialType;
    }

    /**
     * Returns the Integer from "status". BaseModel's status next to it is a String.
     */
    public Integer getStatus() {
        return status;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public int getVideo_total() {
        return video_total;
    }

    public void setAddress(Object address) {
        this.address = address;
    }

    public void setCollege(Object college) {
        this.college = college;
    }

    public void setCompany(Object company) {
        this.company = company;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Accepts any Object, so the type a later reader sees depends on what was set here.
     */
    public void setDob(Object dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(Object gender) {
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

    public void setIsProfileUpdated(int isProfileUpdated) {
        this.isProfileUpdated = isProfileUpdated;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(Object phone) {
        this.phone = phone;
    }

    public void setPhoto_total(int photo_total) {
        this.photo_total = photo_total;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public void setSchool(Object school) {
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

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setVideo_total(int video_total) {
        this.video_total = video_total;
    }

}
