/*
 * Top-level reply that Gson decodes for a followings request: message and status as strings, and
 * the payload array read into a list of FollowingsData.
 */
package com.fenvefen.model.followingsResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FollowingsResponse {

    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * Stays null when the JSON has no "payload" key or gives null, and is an empty list for [], so
     * check for null before iterating.
     */
    @Expose
    @SerializedName("payload")
    private List<FollowingsData> payload = null;

    public String getMessage() {
        return message;
    }

    public List<FollowingsData> getPayload() {
        return payload;
    }

    public String getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPayload(List<FollowingsData> payload) {
        this.payload = payload;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
