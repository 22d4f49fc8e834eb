/*
 * Top-level reply that Gson decodes with the same message, status and payload keys as the other
 * response wrappers, here reading the payload into a UserModel. Status stays a String, and payload
 * is null when that key is absent.
 */
package com.fenvefen.model.userdata;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserModelPayLoad {

    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("payload")
    private UserModel payload;
    @Expose
    @SerializedName("status")
    private String status;

    public String getMessage() {
        return message;
    }

    public UserModel getPayload() {
        return payload;
    }

    public String getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPayload(UserModel payload) {
        this.payload = payload;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
