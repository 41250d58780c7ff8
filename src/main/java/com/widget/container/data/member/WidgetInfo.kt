package com.widget.container.data.member

import androidx.room.Ignore

import app.entity.WidgetEntity

data class WidgetInfo(
    val id: Int,
    var name: String,
) {
    /**
     * Not stored by Room.
     */
    @Ignore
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
