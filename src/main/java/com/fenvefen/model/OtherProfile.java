/*
 * Holds two int user ids, user_id and other_user_id, with a getter and setter for each. Both are 0
 * until set.
 */
package com.fenvefen.model;

public class OtherProfile {
    private int user_id;

    public int getOther_user_id() {
        return other_user_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setOther_user_id(int other_user_id) {
        this.other_user_id = other_user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    private int other_user_id;
}
