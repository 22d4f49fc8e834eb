package com.fenvefen.model.feedDetailsResponse;

import d.n.d.v.a;
import d.n.d.v.c_2;

/**
 * One media entry of a feed's details. Every number here is a boxed Integer and may be null, so
 * unboxing an unset one throws.
 */
public class Medium {

    @a
    @c_2("feed_id")
    private Integer feedId;
    @a
    @c_2("id")
    private Integer id;
    @a
    @c_2("media_type")
    private Integer mediaType;
    @a
    @c_2("media_url")
    private String mediaUrl;

    public Integer getFeedId() {
        return feedId;
    }

    public Integer getId() {
        return id;
    }

    public Integer getMediaType() {
        return mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setFeedId(Integer feedId) {
        this.feedId = feedId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMediaType(Integer mediaType) {
        this.mediaType = mediaType;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }
}
