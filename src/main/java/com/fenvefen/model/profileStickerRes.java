package com.fenvefen.model;

import com.google.gson.annotations.SerializedName;

/**
 * Sticker image URLs for the profile picture or the cover. With status "1" callers read the
 * length of images, so it must be present then; with status "0" they show message.
 */
public class profileStickerRes {

    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    @SerializedName("images")
    private String[] images;

    public String[] getImages() {
        return images;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
