/*
 * Holds one member's account record; the nullable fields (birthday, head icon, phone, nickname,
 * last sync MD5) may be absent.
 */
package com.meldetro.history.data.member

data class UserInfo(
    val birthday: String?,
    val cookie: String,
    val delFlag: Int,
    val email: String,
    val enableSync: Boolean,
    val headIcon: String?,
    val id: Int,
    val invitationCode: String,
    val lastAsyncMD5: String?,
    val nickName: String?,
    val phone: String?,
)
