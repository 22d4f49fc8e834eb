/*
 * Gson-mapped story data: the "ownstory" list of StoryItem and the "rowsFeeds" list of
 * StoryListItem.
 */
package com.fenvefen.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Payload{

	@SerializedName("ownstory")
	private List<StoryItem> ownstory;

	@SerializedName("rowsFeeds")
	private List<StoryListItem> rowsFeeds;

	public List<StoryItem> getOwnstory(){
		return ownstory;
	}

	public List<StoryListItem> getRowsFeeds(){
		return rowsFeeds;
	}

	public void setOwnstory(List<StoryItem> ownstory){
		this.ownstory = ownstory;
	}

	public void setRowsFeeds(List<StoryListItem> rowsFeeds){
		this.rowsFeeds = rowsFeeds;
	}

	@Override
 	public String toString(){
		return 
			"Payload{" + 
			"rowsFeeds = '" + rowsFeeds + '\'' + 
			",ownstory = '" + ownstory + '\'' + 
			"}";
		}
}
