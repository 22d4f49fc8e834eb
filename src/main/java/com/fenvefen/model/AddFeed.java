/*
 * Holds a feed post's caption, user id and list of AddFeedMedia entries. The fields are public and
 * also have getters and setters.
 */
package com.fenvefen.model;

import java.util.ArrayList;
import java.util.List;

public class AddFeed {
    public String caption;
    public String user_id;
    /**
     * Starts as an empty list, so getMedia returns null only after setMedia(null).
     */
    public List<AddFeedMedia> media = new ArrayList<>();

    public String getCaption() {
        return caption;
    }

    public List<AddFeedMedia> getMedia() {
        return media;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setMedia(List<AddFeedMedia> media) {
        this.media = media;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
