package com.fenvefen.model;

import com.google.gson.annotations.SerializedName;

/**
 * A user's four social links, under the same names the save form sends. Callers call length() on
 * each, so an unset link must come as "" rather than null.
 */
public class SocialLinkPayload {

    @SerializedName("facebookUrl")
    private String facebookUrl;

    @SerializedName("instagramUrl")
    private String instagramUrl;

    @SerializedName("twitterUrl")
    private String twitterUrl;

    @SerializedName("youtubeUrl")
    private String youtubeUrl;

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public String getInstagramUrl() {
        return instagramUrl;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }
}
