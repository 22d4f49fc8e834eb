/*
 * Holds one visitor's profile as the payload of VisitorProfileResponse, with equality, copy and
 * toString generated from all fields. Several flags are Int or String rather than Boolean, and
 * college, company, school and the image fields are typed Any.
 */
package com.fenvefen.model.visitor_profile

/**
 * No field is nullable or has a default, so building an instance needs every value supplied.
 */
data class VisitorProfileData(
    val address: String,
    val bio: String,
    val category_id: Int,
    val college: Any,
    val company: Any,
    val created_at: String,
    val dob: String,
    val email: String,
    val feeds: Int,
    val firebase_chat_id: String,
    val follower: Int,
    val following: Int,
    val gender: Int,
    val id: Int,
    val image1: Any,
    val image2: Any,
    val image3: Any,
    val isHideBirthdate: Int,
    val isHideFollowers: Int,
    val isHideFollowing: Int,
    val isPrivate: Int,
    val is_following: Int,
    val mark_by: Int,
    val name: String,
    val phone: Long,
    val profile_image: String,
    val push_token: String,
    val school: Any,
    val social_id: String,
    val social_type: Int,
    val spam: Int,
    val status: Int,
    val total_like: Int,
    val updated_at: String,
    val username: String,
    val verified: Int,
    val wallpaper: String,
    val location: String,
    val isAddress: String,
    val isBlockedByYou: String,
    val isUserBlockedYou: String
)
