package com.fenvefen.model.visitor_profile

/**
 * Data class representing the response of a visitor's profile.
 *
 * @property message The message related to the response.
 * @property payload The payload containing the visitor's profile data.
 * @property status The status of the response.
 */
data class VisitorProfileResponse(
    val message: String,
    val payload: VisitorProfileData,
    val status: String
)
