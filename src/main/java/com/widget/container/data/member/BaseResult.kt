/*
 * Generic envelope pairing a status code and message with a typed payload.
 */
package com.widget.container.data.member

data class BaseResult<T>(val code: Int, val msg: String, val data: T)
