/*
 * Response envelope holding each endpoint's code, message, success flag and payload.
 */
package com.meldetro.history.data.member

data class BaseResult<T>(
    val code: Int,
    val msg: String,
    val success: Boolean,
    val data: T
)
