/*
 * Describes one media entry in a feed detail payload, mapped by Gson from the feed_id, id,
 * media_type and media_url keys. The getters and setters only pass the values through.
 */
package com.fenvefen.model.feedDetailsResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Medium {

    @Expose
    @SerializedName("feed_id")
    private Integer feedId;
    @Expose
    @SerializedName("id")
    private Integer id;
    /**
     * Held as Integer, so a missing media_type key yields null, and unboxing that into an int
     * throws NullPointerException.
     */
    @Expose
    @SerializedName("media_type")
    private Integer mediaType;
    @Expose
    @SerializedName("media_url")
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
