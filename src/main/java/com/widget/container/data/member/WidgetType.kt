/*
 * Pairs a widget type code with a name; the four codes are distinct powers of two.
 */
package com.widget.container.data.member

data class WidgetType(
    val type: Int,
    val name: String
) {
    companion object {
        const val TYPE_21 = 1
        const val TYPE_42 = 2
        const val TYPE_44 = 4
        const val TYPE_OTHER = 8
    }
}
