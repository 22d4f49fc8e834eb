/*
 * Top-level reply that Gson decodes for a profile request, with message and status as strings and
 * one GetProfileData object as its payload. A missing or null "payload" key makes getPayload()
 * return null, so callers must check it before reading profile fields.
 */
package com.fenvefen.model.getProfileResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetProfileResponse {

    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("payload")
    private GetProfileData payload;
    @Expose
    @SerializedName("status")
    private String status;

    public String getMessage() {
        return message;
    }

    public GetProfileData getPayload() {
        return payload;
    }

    public String getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPayload(GetProfileData payload) {
        this.payload = payload;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
