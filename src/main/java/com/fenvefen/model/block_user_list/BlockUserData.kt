/*
 * Holds one user record from a blocked-user list as immutable values; being a data class,
 * equality, hashing and copy come from all constructor fields.
 */
package com.fenvefen.model.block_user_list

/**
 * The college, company, image1 to image3, school and username fields are typed Any, so callers
 * must check or cast them before use; phone is a Long, so any leading zeros are lost.
 */
data class BlockUserData(
    val address: String,
    val bio: String,
    val by_user_id: Int,
    val category_id: Int,
    val college: Any,
    val company: Any,
    val created_at: String,
    val dob: String,
    val email: String,
    val firebase_chat_id: String,
    val gender: Int,
    val id: Int,
    val image1: Any,
    val image2: Any,
    val image3: Any,
    val isHideBirthdate: Int,
    val isHideFollowers: Int,
    val isHideFollowing: Int,
    val isPrivate: Int,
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
    val updated_at: String,
    val user_id: Int,
    val username: Any,
    val verified: Int,
    val wallpaper: String
)
