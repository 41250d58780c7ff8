/*
 * Pairs a member's account record with a token string in one value.
 */
package com.meldetro.history.data.member

data class UserParent(
    val member: UserInfo,
    val token: String,
)
