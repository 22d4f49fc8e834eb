package com.fenvefen.model;

import com.google.gson.annotations.SerializedName;

/**
 * Stories reply: the user's own stories and those of followed users, both inside payload. Callers
 * read both lists without null checks.
 */
public class StoryListingPOJO {

    @SerializedName("status")
    private String status;

    @SerializedName("payload")
    private Payload payload;

    public Payload getPayload() {
        return payload;
    }

    public String getStatus() {
        return status;
    }
}
