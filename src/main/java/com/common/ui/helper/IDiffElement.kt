/*
 * Declares two Long codes an element reports, plus a helper that hashes a string into a Long with
 * multiplier 63.
 */
package com.common.ui.helper

interface IDiffElement {
    fun contentOneCode(): Long
    fun itemOneCode(): Long

    companion object {
        fun hashCode(str: String): Long {
            var hash: Long = 0
            val max = str.length
            if (max > 0) {
                for (i in 0 until max) {
                    // For "ab": 0*63+97=97, then 97*63+98=6209; long strings overflow and wrap
                    // silently.
                    hash = hash * 63 + str[i].code
                }
            }
            return hash
        }
    }
}
