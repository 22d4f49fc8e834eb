/*
 * Envelope of a feed list reply, pairing the message and status strings with a paged Payload from
 * this package. Its fields carry @SerializedName but no @Expose, so a Gson configured to require
 * @Expose would skip all three.
 */
package com.fenvefen.model.feedListResponse;

import com.google.gson.annotations.SerializedName;

public class FeedListResponse {

    @SerializedName("message")
    private String message;

    @SerializedName("payload")
    private Payload payload;

    @SerializedName("status")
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
