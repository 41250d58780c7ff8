package com.meldetro.history

import app.calendar.CalendarUtils
import date.diff.calc.DateDiffViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The date calculator's two computations (issue 7). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DateCalcTest {

    private fun millis(y: Int, m: Int, d: Int) = CalendarUtils.toMillis(Triple(y, m, d))

    private fun days(from: Long, to: Long): Int = DateDiffViewModel().run {
        startTime = from
        endTime = to
        computeDiffDays()
        diffDaysLive.value!!
    }

    private fun shiftMonths(base: Long, months: Int, back: Boolean): String = DateDiffViewModel().run {
        baseTime = base
        shift = months
        isMinus = back
        timeTypePosition = 2
        computeShiftResult()
        CalendarUtils.formatMillis(shiftResultLive.value!!, "yyyy-MM-dd")
    }

    @Test
    fun daysBetweenAcrossYearEndAndLeapDay() {
        assertEquals(3, days(millis(2023, 12, 30), millis(2024, 1, 2)))
        assertEquals(2, days(millis(2024, 2, 28), millis(2024, 3, 1)))
        assertEquals(1, days(millis(2023, 2, 28), millis(2023, 3, 1)))
        assertEquals(-366, days(millis(2025, 1, 1), millis(2024, 1, 1)))
    }

    @Test
    fun monthShiftFromThe31stStopsAtMonthEnd() {
        assertEquals("2024-02-29", shiftMonths(millis(2024, 1, 31), 1, back = false))
        assertEquals("2023-02-28", shiftMonths(millis(2023, 1, 31), 1, back = false))
        assertEquals("2024-02-29", shiftMonths(millis(2024, 3, 31), 1, back = true))
        assertEquals("2023-09-30", shiftMonths(millis(2023, 12, 31), 3, back = true))
    }
}
