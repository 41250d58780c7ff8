/*
 * Widget edit option identified by type and value, with a selection flag and extra text.
 */
package com.widget.container.data.member

import android.graphics.Color

data class EditWidgetInfo(val type: Int, val value: Int = 0) {
    var isSelect = false

    // 附加信息
    var extra: String? = null

    /**
     * Only TYPE_TEXT_COLOR_RES maps to white; every other type returns value unchanged.
     */
    val color: Int get() {
        val color = when (type) {
            TYPE_TEXT_COLOR_RES -> Color.WHITE
            else -> value
        }
        return color
    }

    /**
     * TYPE_BG_DEFAULT, TYPE_TEXT_COLOR_DEFAULT and TYPE_STOKE_DEFAULT all equal 2, so a type of 2
     * alone cannot tell those groups apart.
     */
    companion object {
        const val TYPE_BG_PICTURE = 1
        const val TYPE_BG_DEFAULT = 2
        const val TYPE_BG_COLOR = 3
        const val TYPE_BG_RES = 4
        const val TYPE_TEXT_COLOR_DEFAULT = 2
        const val TYPE_TEXT_COLOR_MULTI = 6
        const val TYPE_TEXT_COLOR_OTHER = 7
        const val TYPE_TEXT_COLOR_RES = 8
        const val TYPE_STOKE_PICTURE = 11
        const val TYPE_STOKE_DEFAULT = 2
        const val TYPE_STOKE_COLOR = 13
        const val TYPE_STOKE_RES_COLOR = 14
        const val TYPE_PHOTO_PIC_OPTION = 20
        const val TYPE_PHOTO_PIC = 22
    }
}
