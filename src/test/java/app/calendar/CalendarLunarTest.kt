/*
 * Pins LunarCalendar.getLunarDate to known solar dates: the lunar new year boundary, a leap month,
 * solar terms and both ends of the supported range. Each case checks the fields that change at
 * that boundary, so a shifted table entry shows up as a wrong field on one side of it.
 */
package app.calendar

import app.lunar.LunarCalendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CalendarLunarTest {

    /**
     * The non-null assertion makes an unexpected null fail the test with an exception rather than
     * an assertion message.
     */
    private fun lunar(y: Int, m: Int, d: Int) = LunarCalendar.getLunarDate(y, m, d)!!

    @Test
    fun newYearChangesLunarYearGanZhiAndAnimal() {
        // The last day before 2024-02-10 still belongs to lunar year 2023; the next day the year,
        // its sexagenary name and its animal all switch together.
        val eve = lunar(2024, 2, 9)
        assertEquals(2023, eve.lunarYear)
        assertEquals("腊", eve.lunarMonth)
        assertEquals("三十", eve.lunarDay)
        assertEquals("癸卯", eve.ganZiYear)
        assertEquals("兔", eve.animalYear)

        val newYear = lunar(2024, 2, 10)
        assertEquals(2024, newYear.lunarYear)
        assertEquals("正", newYear.lunarMonth)
        assertEquals("初一", newYear.lunarDay)
        assertEquals("甲辰", newYear.ganZiYear)
        assertEquals("龙", newYear.animalYear)
        assertEquals("丙寅", newYear.ganZiMonth)
        assertEquals(6, newYear.week) // Saturday
    }

    @Test
    fun leapMonthFollowsItsRegularMonth() {
        val lastOfSecond = lunar(2023, 3, 21)
        assertEquals("二", lastOfSecond.lunarMonth)
        assertEquals("三十", lastOfSecond.lunarDay)
        assertFalse(lastOfSecond.isLeap)

        val leapFirst = lunar(2023, 3, 22)
        assertEquals("闰二", leapFirst.lunarMonth)
        assertEquals("初一", leapFirst.lunarDay)
        assertTrue(leapFirst.isLeap)
        assertEquals("闰二", leapFirst.leapMonth)
        // For a leap month dayStar stays 2, the number of the regular month it follows.
        assertEquals(2, leapFirst.dayStar)
        assertEquals(1, leapFirst.dayWeight)

        val third = lunar(2023, 4, 20)
        assertEquals("三", third.lunarMonth)
        assertEquals("初一", third.lunarDay)
        assertFalse(third.isLeap)
    }

    @Test
    fun solarTermsFallOnTheirDays() {
        assertEquals("清明", lunar(2024, 4, 4).term)
        assertEquals("冬至", lunar(2024, 12, 21).term)
        assertEquals("立春", lunar(2025, 2, 3).term)
        // The day after a term has no term, so term is null rather than carried forward.
        assertNull(lunar(2024, 4, 5).term)
    }

    @Test
    fun datesOutsideTheTablesGiveNull() {
        // Dates before and after the tables return null instead of throwing.
        assertNull(LunarCalendar.getLunarDate(1900, 1, 30))
        assertNull(LunarCalendar.getLunarDate(2101, 1, 1))
    }
}
