package com.widget.container.data.member

import androidx.room.Ignore

import app.entity.WidgetEntity
import java.io.Serializable

data class WidgetInfo(
    val id: Int,
    var name: String,
) : Serializable {
    /**
     * Not stored by Room; left out when the info travels in a Bundle.
     */
    @Ignore
    @Transient
    var entity: WidgetEntity? = null

    var isInstall: Boolean = false

    var hideTextColor: Boolean? = false

    var hideBg: Boolean? = false

    var hideStoke: Boolean? = false

    var type: Int = WidgetType.TYPE_21

    var category: String = ""

    /**
     * Example: category "clock", name "A" gives "clock-A"; an empty category gives "-A".
     */
    fun toDetailName() = "$category-${name}"
}
