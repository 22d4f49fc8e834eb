/*
 * Read-only Gson-mapped response with status, message and a SocialLinkPayload. It has no setters,
 * so only Gson fills the fields.
 */
package com.fenvefen.model;

import com.google.gson.annotations.SerializedName;

public class GetSocialLinkResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("payload")
    private SocialLinkPayload payload;

    public String getMessage() {
        return message;
    }

    public SocialLinkPayload getPayload() {
        return payload;
    }

    public String getStatus() {
        return status;
    }
}
