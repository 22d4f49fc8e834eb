/*
 * Holds ten profile values, each written by its own setter. The class has no getters, so none of
 * them can be read back from it; unset strings stay null and gender stays 0.
 */
package com.fenvefen.model;

/**
 * Profile values gathered before an update. Callers only fill it; the update itself sends the
 * values as separate form fields.
 */
public class UpdateProfile {

    private String name;
    private String email;
    private String phone;
    private String dob;
    private String address;
    private String bio;
    /**
     * Kept as text rather than a number.
     */
    private String category_id;
    private String profile_imag;
    private String wallpaper;
    /**
     * The only numeric value; 0 until setGender is called.
     */
    private int gender;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setProfile_imag(String profile_imag) {
        this.profile_imag = profile_imag;
    }

    public void setWallpaper(String wallpaper) {
        this.wallpaper = wallpaper;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
