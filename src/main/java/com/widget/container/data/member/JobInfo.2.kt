package com.widget.container.data.member

import android.content.Context

import com.meldetro.history.R

import app.calendar.CalendarUtils

import org.koin.core.context.GlobalContext

/**
 * Spans Jan 1 of this year to Jan 1 of next year, as "yyyy-01-01" strings, fixed at first access.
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
    // Needs Koin started before first use; replaces the hardcoded title with the localized one.
    title =
        GlobalContext.get().get<Context>().getString(R.string.current_year)
}
