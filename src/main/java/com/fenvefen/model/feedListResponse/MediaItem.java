package com.fenvefen.model.feedListResponse;

import d.n.d.v.c_2;

import java.io.Serializable;

/**
 * One media entry of a listed feed. The ints are primitive, so an unset id, feedId or mediaType
 * reads 0, never null.
 */
public class MediaItem implements Serializable {

    @c_2("feed_id")
    private int feedId;

    @c_2("id")
    private int id;

    @c_2("media_type")
    private int mediaType;

    @c_2("media_url")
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
