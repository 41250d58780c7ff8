/*
 * Holiday entry read from JSON, with a display name seeded from name and a date convertible to
 * millis.
 */
package com.widget.container.data.member

import app.calendar.CalendarUtils
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class HolidayInfo(@SerializedName("shortTitle") val name: String, val date: String) : Serializable {
    var en: String = ""
    var type: Int = 1
    var showDisplayName: String
    // 放假时间
    @SerializedName("restDate")
    var restDate: String? = ""

    init {
        showDisplayName = name
    }

    /**
     * Copies name, date, en and restDate; type returns to its default 1 and showDisplayName is
     * re-seeded from name.
     */
    fun clone(): HolidayInfo {
        val holidayInfo = HolidayInfo(this.name, this.date)
        holidayInfo.en = en
        holidayInfo.restDate = restDate
        return holidayInfo
    }

    fun time(): Long = CalendarUtils.parseDateToMillis(date)
}
