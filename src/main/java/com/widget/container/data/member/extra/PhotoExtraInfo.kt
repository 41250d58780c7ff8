/*
 * Holds an optional string list plus mutable time, current URL and interval.
 */
package com.widget.container.data.member.extra

data class PhotoExtraInfo(var data: List<String>?) {
    var time: Long = 0

    var currentUrl: String = ""
    var intervalTime: Long = 1
}
