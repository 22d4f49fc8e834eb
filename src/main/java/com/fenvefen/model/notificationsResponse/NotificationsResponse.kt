/*
 * Pairs a status and message with a mutable ArrayList of notification entries.
 */
package com.fenvefen.model.notificationsResponse

data class NotificationsResponse(
    val message: String,
    val payload: ArrayList<NotificationsDataList>,
    val status: String
)
