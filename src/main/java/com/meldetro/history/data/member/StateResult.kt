/*
 * Pairs data of any type with a state code, such as STATE_ERROR or STATE_LISTEN.
 */
package com.meldetro.history.data.member

data class StateResult<T>(
    val data: T,
    val state: Int
) {
    companion object {
        const val STATE_ERROR = 1
        const val STATE_CLOSE = 2
        const val STATE_LISTEN = 3
    }
}
