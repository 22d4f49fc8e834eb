package com.fenvefen.model;

import d.n.d.v.a;
import d.n.d.v.c_2;

/**
 * There is no constructor, so all three fields start null. Nothing here checks for a missing
 * status or payload.
 */
public class BaseModel {

    @a
    @c_2("message")
    private String message;
    /**
     * Typed as LoginModel, so any payload read into this class is that type or null.
     */
    @a
    @c_2("payload")
    private LoginModel payload;
    @a
    @c_2("status")
    private String status;

    public String getMessage() {
        return message;
    }

    public LoginModel getPayload() {
        return payload;
    }

    public String getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPayload(LoginModel payload) {
        this.payload = payload;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
