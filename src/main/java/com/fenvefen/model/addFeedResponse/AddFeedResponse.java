package com.fenvefen.model.addFeedResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to posting a feed or a story. Only status "1" (any case) counts as posted.
 */
public class AddFeedResponse {

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
