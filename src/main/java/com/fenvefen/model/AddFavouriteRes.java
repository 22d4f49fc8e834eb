package com.fenvefen.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to adding or removing a feed or music favourite (the server toggles). On status "1"
 * or "0" some callers show message.
 */
public class AddFavouriteRes {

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
