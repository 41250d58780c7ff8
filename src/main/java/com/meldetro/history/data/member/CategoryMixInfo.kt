/*
 * Serializable category summary with an id, icon, name and count.
 */
package com.meldetro.history.data.member

import androidx.room.Ignore
import java.io.Serializable

data class CategoryMixInfo(
    val id: Int,
    val icon: String,
    var name: String,
    var count: Int = 0
) : Serializable {

    @Ignore
    var desc: String = ""

    override fun toString(): String {
        return "$id --> $name"
    }
}
