/*
 * Dated entry with a date string, lunar flag, repeat rule and optional rest range, turned into
 * display text: displayDate picks between a supplied next occurrence and the stored date, and
 * calcDate converts the stored date to lunar form.
 */
package com.widget.container.data.member

import app.bitstream.DateParser
import app.calendar.CalendarUtils
import app.lunar.LunarCalendar

data class DaysMatterInfo(var name: String, var date: String, var isLunar: Boolean, var repeat: String) {
    var isSelect = false
    var isSleep: Boolean = false
    /**
     * Expected as two dates joined by "~", as read by toDisplayRestDate.
     */
    var restDate: String? = null

    /**
     * With a non-empty repeat and a positive nextTime, nextTime is formatted; otherwise the stored
     * date is used, returned raw when isNeedLunar is false.
     */
    fun displayDate(nextTime: Long, isNeedLunar: Boolean = true): String {
        if (repeat.isNotEmpty() && nextTime > 0L) {
            if (isNeedLunar) {
                return CalendarUtils.formatDateDefault(nextTime, isLunar, false)
            }
            return CalendarUtils.formatMillis(nextTime, "yyyy-MM-dd")
        }
        val time = CalendarUtils.parseDateToMillis(date)
        return if (isNeedLunar) {
            CalendarUtils.formatDateDefault(time, isLunar, false)
        } else {
            date
        }
    }

    private fun isNeedAdd(time: Long) {
        if (repeat.isNotEmpty()) {
            // The repeat unit follows the "|" separator
            when (repeat.split("|")[1]) {
                "y" -> {

                }

                "m" -> {

                }

                "w" -> {

                }
            }

        }

    }

    /**
     * For lunar entries the date is split into year, month and day, converted with LunarCalendar
     * and formatted; a null conversion falls back to the raw date.
     */
    fun calcDate(): String {
        return if (isLunar) {
            val list = DateParser.parse(date, "yyyy-MM-dd")
            val year = list.component1().toInt()
            val month = list.component2().toInt()
            val day = list.component3().toInt()
            val lunarDay = LunarCalendar.getLunarDate(year, month, day)
            lunarDay?.let {
                CalendarUtils.formatDate(it.lunarYear, it.dayStar, it.dayWeight)
            } ?: date
        } else {
            date
        }
    }

    fun toDisplayDate(format: String): String {
        return CalendarUtils.formatMillis(CalendarUtils.parseDateToMillis(date), format)
    }

    fun toDisplayRestDate(): String {
        // Null, empty or "~"-less values give an empty string; otherwise the first two pieces are
        // each shown as MM-dd and joined by "~".
        if (restDate.isNullOrEmpty() || restDate?.contains("~") == false) return ""
        val split = restDate?.split("~")
        split?.let {
            val startTime = CalendarUtils.parseDateToMillis(split[0])
            val endTime = CalendarUtils.parseDateToMillis(split[1])
            return CalendarUtils.formatMillis(startTime, "MM-dd") + "~" + CalendarUtils.formatMillis(endTime, "MM-dd")
        }
        return ""
    }
}
