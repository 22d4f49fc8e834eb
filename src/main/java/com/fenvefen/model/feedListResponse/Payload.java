/*
 * One page of a feed list reply: the rows for this page plus the nextPage value. nextPage is a
 * primitive int, so a reply without that key reads as 0, while rowsFeeds stays null when absent.
 */
package com.fenvefen.model.feedListResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Payload {

    @SerializedName("nextPage")
    private int nextPage;

    @SerializedName("rowsFeeds")
    private List<RowsFeedsItem> rowsFeeds;

    public int getNextPage() {
        return nextPage;
    }

    public List<RowsFeedsItem> getRowsFeeds() {
        return rowsFeeds;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public void setRowsFeeds(List<RowsFeedsItem> rowsFeeds) {
        this.rowsFeeds = rowsFeeds;
    }
}
