package com.widget.container.data.member

data class TodoElementInfo(
    var content: String,
    var hasDo: Boolean = false,
) {
    /**
     * Outside the constructor, so equals, hashCode and copy ignore it; 0 means never stamped.
     */
    var updateTime: Long = 0
}
