/*
 * Serializable to-do item holding its text and done flag.
 */
package com.widget.container.data.member

import java.io.Serializable

data class TodoElementInfo(
    var content: String,
    var hasDo: Boolean = false,
) : Serializable {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    var updateTime: Long = 0
}
