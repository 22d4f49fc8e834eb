package com.fenvefen.model.addCommentResponse;

/**
 * Reply to liking a feed and to adding, editing, removing, liking or reporting a comment. Callers
 * only react to its arrival (they reload or adjust counts themselves), so no field is read.
 */
public class AddCommentResponse {
}
