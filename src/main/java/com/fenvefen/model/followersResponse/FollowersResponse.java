package com.fenvefen.model.followersResponse;

import d.n.d.v.a;
import d.n.d.v.c_2;

import java.util.List;

/**
 * Reply envelope for followers. The payload here is a plain List, not a Payload object, and it
 * starts null.
 */
public class FollowersResponse {


    @a
    @c_2("message")
    private String message;
    @a
    @c_2("payload")
    private List<FollowersData> payload = null;
    @a
    @c_2("status")
    private String status;

    public String getMessage() {
        return message;
    }

    public List<FollowersData> getPayload() {
        return payload;
    }

    public String getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPayload(List<FollowersData> payload) {
        this.payload = payload;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
