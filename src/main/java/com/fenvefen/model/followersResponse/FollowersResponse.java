/*
 * Envelope of a followers reply whose payload is a JSON array, read straight into a list of
 * FollowersData. In the feed replies, by contrast, payload is a single object.
 */
package com.fenvefen.model.followersResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FollowersResponse {


    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Stays null when the reply omits payload, while an empty array gives an empty list instead.
     */
    @Expose
    @SerializedName("payload")
    private List<FollowersData> payload = null;
    @Expose
    @SerializedName("status")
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
