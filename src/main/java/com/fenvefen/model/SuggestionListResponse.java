package com.fenvefen.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Suggested users to follow. The caller skips a null rowsUser.
 */
public class SuggestionListResponse {

    @SerializedName("rowsUser")
    private List<SuggestedUserData> rowsUser;

    public List<SuggestedUserData> getRowsUser() {
        return rowsUser;
    }
}
