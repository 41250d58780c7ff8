/*
 * Holds one synced event whose category icon may be empty, a full http address or a relative name;
 * fixIcon and subIcon convert between these forms on each call.
 */
package com.meldetro.history.data.member

import java.io.Serializable

data class SyncEventInfo(
    val eventName: String,
    var eventDate: String,
    val eventRepeat: String,
    val eventCategoryName: String,
    val eventIsShowIndex: Boolean,
    val eventIsLunar: Boolean,
    var eventCategoryIcon: String,
    var eventId: String,
) : Serializable {

    fun fixIcon(): String {
        // An empty icon maps to a fixed default picture, and anything not starting with "http"
        // gets the category base path prefixed.
        return if (eventCategoryIcon.isEmpty()) {
            "https://pics.example/static/pic/category/date1.webp"
        } else if (!eventCategoryIcon.startsWith("http")) {
            "https://pics.example/static/pic/category/$eventCategoryIcon"
        } else {
            // Already an absolute address, so it is returned unchanged.
            eventCategoryIcon
        }
    }

    /**
     * 获取图标名：去掉最后一个 "/" 及之前的路径部分（fixIcon 再补回 category 路径），图标为空时返回空字符串
     */
    fun subIcon(): String {
        return if (eventCategoryIcon.isEmpty()) "" else {
            val index = eventCategoryIcon.lastIndexOf("/")
            // Everything up to the last "/" is cut, so "a/b/c.webp" gives "c.webp".
            if (index != -1) eventCategoryIcon.substring(index + 1) else eventCategoryIcon
        }
    }
}
