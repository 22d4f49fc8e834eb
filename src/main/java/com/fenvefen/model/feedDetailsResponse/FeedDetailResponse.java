package com.fenvefen.model.feedDetailsResponse;

import d.n.d.v.a;
import d.n.d.v.c_2;

/**
 * Reply envelope for one feed's details. The payload field starts null and stays null until
 * something sets it, so check it before use.
 */
public class FeedDetailResponse {
    @a
    @c_2("message")
    private String message;
    @a
    @c_2("payload")
    private Payload payload;
    @a
    @c_2("status")
    private String status;

    public String getMessage() {
        return message;
    }

    public Payload getPayload() {
        return payload;
    }

    public String getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
