/*
 * Pairs a refresh state, such as STATE_ALL or STATE_SINGLE, with pos.
 */
package com.meldetro.history.data.member

data class StateRefresh(
    val state: Int,
    val pos: Int
) {
    companion object {
        const val STATE_ALL = 1
        const val STATE_SINGLE = 2
    }
}
