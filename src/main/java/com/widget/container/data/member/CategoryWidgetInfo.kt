/*
 * Serializable widget category with a title, a support_lan flag and its widgets.
 */
package com.widget.container.data.member

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CategoryWidgetInfo(var title: String, @SerializedName("support_lan") val supportLan: Boolean, var data: List<WidgetInfo>) :
    Serializable {
    /**
     * Declared in the body, so equals and hashCode ignore it.
     */
    var id = 0
}
