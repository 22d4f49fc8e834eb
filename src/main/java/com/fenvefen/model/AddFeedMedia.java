/*
 * Holds one media entry for AddFeed: an int type code and a URL string.
 */
package com.fenvefen.model;

public class AddFeedMedia {
    /**
     * Stays 0 until it is set.
     */
    public int media_type;
    public String media_url;

    public int getMedia_type() {
        return media_type;
    }

    public String getMedia_url() {
        return media_url;
    }

    public void setMedia_type(int media_type) {
        this.media_type = media_type;
    }

    public void setMedia_url(String media_url) {
        this.media_url = media_url;
    }
}
