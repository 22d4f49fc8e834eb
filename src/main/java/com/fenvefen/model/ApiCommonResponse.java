package com.fenvefen.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the calls that only report an outcome. status is text ("1" = done); some callers
 * also show message.
 */
public class ApiCommonResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
