/*
 * One media entry inside a feed list row, mapped from the same four keys as the feed detail
 * Medium. The numbers are held in primitive ints, so absent numeric keys read as 0 rather than
 * null.
 */
package com.fenvefen.model.feedListResponse;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Being Serializable lets a RowsFeedsItem, whose media list holds these, be written by Java
 * serialization. A non-serializable element would throw NotSerializableException.
 */
public class MediaItem implements Serializable {

    @SerializedName("feed_id")
    private int feedId;

    @SerializedName("id")
    private int id;

    @SerializedName("media_type")
    private int mediaType;

    @SerializedName("media_url")
    private String mediaUrl;

    public int getFeedId() {
        return feedId;
    }

    public int getId() {
        return id;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }
}
