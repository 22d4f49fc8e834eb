/*
 * Gson-mapped response holding hashtag suggestion items under the JSON key "data", plus message
 * and status strings.
 */
package com.fenvefen.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetHashTagSuggestionsPOJO {

    @SerializedName("data")
    private List<HashTagItemsListItem> hashTagItemsList;

    @SerializedName("message")
    private String message;

    @SerializedName("status")
    private String status;

    public List<HashTagItemsListItem> getHashTagItemsList() {
        return hashTagItemsList;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setHashTagItemsList(List<HashTagItemsListItem> hashTagItemsList) {
        this.hashTagItemsList = hashTagItemsList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
