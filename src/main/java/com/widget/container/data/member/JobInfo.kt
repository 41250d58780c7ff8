package com.widget.container.data.member

import app.calendar.CalendarUtils
import java.util.concurrent.TimeUnit
import kotlin.math.abs

// 上班
data class JobInfo(val startDate: String, val endDate: String, var title: String) {
    /**
     * Both day counts are start minus a later time, so they turn negative after start. Their ratio
     * is percent elapsed: a 10-day span with 4 days in gives -4 / -10 * 100 = 40. Day counts
     * truncate toward zero, so this is null until a whole day has passed, unless start equals end.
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
     * Same check, but also returns the absolute total and elapsed days, e.g. (10, 4, 40.0).
     */
    fun calcProgress2(): Triple<Long, Long, Float>? {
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
