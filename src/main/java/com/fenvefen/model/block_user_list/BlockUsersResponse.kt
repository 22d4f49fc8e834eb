/*
 * Wraps a list of BlockUserData records with a message and status string.
 */
package com.fenvefen.model.block_user_list

data class BlockUsersResponse(
    val data: ArrayList<BlockUserData>,
    val message: String,
    val status: String
)
