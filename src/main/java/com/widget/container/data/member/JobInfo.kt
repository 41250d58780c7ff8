/*
 * Work period between two date strings with progress measured against the current time. Both
 * methods count whole days from start to end and from start to now, and give null until now is a
 * full day past start unless the dates are equal.
 */
package com.widget.container.data.member

import android.content.Context
import app.calendar.CalendarUtils
import com.meldetro.history.R
import org.koin.core.context.GlobalContext
import java.util.concurrent.TimeUnit
import kotlin.math.abs

// 上班
data class JobInfo(val startDate: String, val endDate: String, var title: String) {
    /**
     * Both differences subtract a later time from start, so both are negative once underway:
     * totalDays -365 and currentDays -73 give 20f. TimeUnit.convert truncates toward zero, so the
     * first partial day counts as 0.
     */
    fun calcProgress(): Float? {
        val startTime = CalendarUtils.parseDateToMillis(startDate)
        val endTime = CalendarUtils.parseDateToMillis(endDate)
        val totalDays = TimeUnit.DAYS.convert(startTime - endTime, TimeUnit.MILLISECONDS)
        val currentTime = System.currentTimeMillis()
        val currentDays = TimeUnit.DAYS.convert(startTime - currentTime, TimeUnit.MILLISECONDS)
        val zero = startDate == endDate
        return if (currentDays < 0 || zero) currentDays * 1f / totalDays * 100 else null
    }

    /**
     * Same computation, also returning the absolute total and elapsed day counts.
     */
    fun calcProgressDays(): Triple<Long, Long, Float>? {
        val startTime = CalendarUtils.parseDateToMillis(startDate)
        val endTime = CalendarUtils.parseDateToMillis(endDate)
        val totalDays = TimeUnit.DAYS.convert(startTime - endTime, TimeUnit.MILLISECONDS)
        val currentTime = System.currentTimeMillis()
        val currentDays = TimeUnit.DAYS.convert(startTime - currentTime, TimeUnit.MILLISECONDS)
        val zero = startDate == endDate
        return if (currentDays < 0 || zero) Triple(
            abs(totalDays),
            abs(currentDays),
            currentDays * 1f / totalDays * 100
        ) else null
    }
}

/**
 * %02d pads 1 to "01", spanning January 1 of this year to January 1 of next; the title is then
 * replaced from resources via Koin.
 */
val defaultJobInfo = JobInfo(
    String.format(CalendarUtils.yearOf(System.currentTimeMillis()).toString() + "-%02d-%02d", 1, 1),
    String.format(
        (CalendarUtils.yearOf(System.currentTimeMillis()) + 1).toString() + "-%02d-%02d",
        1,
        1
    ),
    "今年"
).apply {
    title =
        GlobalContext.get().get<Context>().getString(R.string.current_year)
}
