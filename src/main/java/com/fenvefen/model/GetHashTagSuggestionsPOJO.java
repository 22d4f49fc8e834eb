package com.fenvefen.model;

import d.n.d.v.c_2;

import java.util.List;

public class GetHashTagSuggestionsPOJO {

    /**
     * May be null when unset, so check before iterating.
     */
    @c_2("data")
    private List<HashTagItemsListItem> hashTagItemsList;

    @c_2("message")
    private String message;

    @c_2("status")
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
