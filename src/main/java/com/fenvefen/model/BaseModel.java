/*
 * Gson-mapped response with a string message, a string status and a LoginModel payload. Every
 * field has @Expose, so Gson still maps them when it is built with
 * excludeFieldsWithoutExposeAnnotation.
 */
package com.fenvefen.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseModel {

    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("payload")
    private LoginModel payload;
    /**
     * A string here, while LoginModel's own status field is an Integer.
     */
    @Expose
    @SerializedName("status")
    private String status;

    public String getMessage() {
        return message;
    }

    public LoginModel getPayload() {
        return payload;
    }

    public String getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPayload(LoginModel payload) {
        this.payload = payload;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
