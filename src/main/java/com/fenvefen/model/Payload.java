package com.fenvefen.model;

import d.n.d.v.c_2;

import java.util.List;

/**
 * Both lists start null when never set.
 */
public class Payload{

	@c_2("ownstory")
	private List<StoryItem> ownstory;

	@c_2("rowsFeeds")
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

	/**
	 * Prints rowsFeeds before ownstory. With both lists null the result is Payload{rowsFeeds =
	 * 'null',ownstory = 'null'}.
	 */
	@Override
 	public String toString(){
		return 
			"Payload{" + 
			"rowsFeeds = '" + rowsFeeds + '\'' + 
			",ownstory = '" + ownstory + '\'' + 
			"}";
		}
}
