/*
 * Carries one notification as immutable values; post_feed_id and date are Strings, while feed_id,
 * type and isfollowing are Ints.
 */
package com.fenvefen.model.notificationsResponse

data class NotificationsDataList(
    val media_url: String,
    val name: String,
    val post_feed_id: String,
    val notification: String,
    val notification_for: String,
    val profile_image: String,
    val isfollowing: Int,
    val id: Int,
    val type: Int,
    val user_id: Int,
    val other_user_id: Int,
    val feed_id: Int,
    val date: String
)
