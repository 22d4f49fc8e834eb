package com.fenvefen.model;

/**
 * Like request values (type 0 like, 1 unlike). Callers only fill it; the like call sends the
 * values as separate form fields.
 */
public class AddLikeDislikeModel {

    private int user_id;
    private int type;

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setType(int type) {
        this.type = type;
    }
}
