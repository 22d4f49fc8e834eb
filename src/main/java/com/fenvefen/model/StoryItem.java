package com.fenvefen.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One story. Serializable because it travels inside StoryListItem in an Intent.
 */
public class StoryItem implements Serializable {

    @SerializedName("id")
    private int id;

    /**
     * The story's owner.
     */
    @SerializedName("user_id")
    private int userId;

    /**
     * A URL containing ".mp4" is played as video, anything else is shown as an image.
     */
    @SerializedName("url")
    private String url;

    /**
     * UTC, formatted "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'".
     */
    @SerializedName("date")
    private String date;

    @SerializedName("seen_count")
    private int seenCount;

    /**
     * 1 when the current user has already seen it.
     */
    @SerializedName("have_seen")
    private int haveSeen;

    // Not sent by the server: StoryViewActivity copies them from the owning StoryListItem.
    private String userName;
    private String profileImage;
    private String profileLink;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getUrl() {
        return url;
    }

    public String getDate() {
        return date;
    }

    public int getSeenCount() {
        return seenCount;
    }

    public int getHaveSeen() {
        return haveSeen;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getProfileLink() {
        return profileLink;
    }

    public void setProfileLink(String profileLink) {
        this.profileLink = profileLink;
    }
}
