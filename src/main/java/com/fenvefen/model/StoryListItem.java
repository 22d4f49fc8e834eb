package com.fenvefen.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One story owner in the stories row with that owner's stories. Despite the follower_* names, name,
 * image and username are the story owner's (following_id). FollowingFragment also builds one for
 * the user's own stories. Serializable because the row list is passed to StoryViewActivity.
 */
public class StoryListItem implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("user_id")
    private int userId;

    @SerializedName("following_id")
    private int followingId;

    @SerializedName("follower_name")
    private String followerName;

    @SerializedName("follower_profile_image")
    private String followerProfileImage;

    /**
     * Blank or "0" makes the profile link use following_id instead.
     */
    @SerializedName("username")
    private String username;

    @SerializedName("story")
    private List<StoryItem> story;

    public int getFollowingId() {
        return followingId;
    }

    public String getFollowerName() {
        return followerName;
    }

    public String getFollowerProfileImage() {
        return followerProfileImage;
    }

    public String getUsername() {
        return username;
    }

    public List<StoryItem> getStory() {
        return story;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setFollowingId(int followingId) {
        this.followingId = followingId;
    }

    public void setFollowerName(String followerName) {
        this.followerName = followerName;
    }

    public void setFollowerProfileImage(String followerProfileImage) {
        this.followerProfileImage = followerProfileImage;
    }

    public void setStory(List<StoryItem> story) {
        this.story = story;
    }
}
