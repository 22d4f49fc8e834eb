package com.fenvefen.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to follow/unfollow and to saving social links. Callers act only when status is "1".
 */
public class FollowUnfollowResponse {

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
