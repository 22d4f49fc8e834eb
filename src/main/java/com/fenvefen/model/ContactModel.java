package com.fenvefen.model;

/**
 * A phone contact (display name and number as read from the contacts provider).
 */
public class ContactModel {

    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
