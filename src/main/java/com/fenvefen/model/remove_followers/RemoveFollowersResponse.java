package com.fenvefen.model.remove_followers;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to removing a follower. Only status exactly "1" reloads the list.
 */
public class RemoveFollowersResponse {

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
