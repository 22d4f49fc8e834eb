package com.fenvefen.model.feedListResponse;

import d.n.d.v.c_2;

public class FeedListResponse {

    @c_2("message")
    private String message;

    @c_2("payload")
    private Payload payload;

    @c_2("status")
    private String status;

    public String getMessage(){
        return message;
    }

    public Payload getPayload(){
        return payload;
    }

    public String getStatus(){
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
