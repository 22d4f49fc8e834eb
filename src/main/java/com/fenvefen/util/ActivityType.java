package com.fenvefen.util;

/**
 * The notification_for codes sent with addNotification, as NotificationsAdapter reads them:
 * "0" liked post, "1" liked video, "2" commented post, "3" commented video, "4" follow.
 */
public final class ActivityType {
    public static final String LIKE = "0";
    public static final String LIKE_VIDEO = "1";
    public static final String COMMENT = "2";
    public static final String COMMENT_ON_VIDEO = "3";
    public static final String FOLLOW = "4";
    public static final String FOLLOW_TO_USER = "4";

    private ActivityType() {
    }
}
