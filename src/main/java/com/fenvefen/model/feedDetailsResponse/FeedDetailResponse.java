/*
 * Top-level envelope of a feed detail reply as read by Gson. The message and status strings sit
 * beside one Payload object from this package, which holds the feed's own fields.
 */
package com.fenvefen.model.feedDetailsResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeedDetailResponse {
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Stays null when the reply has no payload key, so check it before reading nested fields.
     */
    @Expose
    @SerializedName("payload")
    private Payload payload;
    @Expose
    @SerializedName("status")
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
