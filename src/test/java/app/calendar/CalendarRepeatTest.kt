/*
 * Checks DateUtils.nextRepeatDate, yearsBetween and formatDuration against dates the test works
 * out on its own. nextRepeatDate returns the next occurrence in millis paired with a day count.
 * That count is negative for days until an upcoming date and positive for days since a
 * non-repeating one. For solar rules, expectedNext rebuilds the answer by stepping a Calendar. For
 * lunar rules, the expected days come from LunarCalendar.lunarToSolar.
 */
package app.calendar

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.bitstream.DateParser
import app.calendar.calc.DateUtils
import app.lunar.LunarCalendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CalendarRepeatTest {

    @Before
    fun koin() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Registers only the application as Context; stop calls stopKoin after each test because a
        // second startKoin without it throws.
        startKoin { modules(module { single<Context> { app } }) }
    }

    @After
    fun stop() = stopKoin()

    /**
     * Produces zero-padded year-month-day strings such as "2023-03-22", so plain string comparison
     * orders them as dates.
     */
    private fun ymd(cal: Calendar) = CalendarUtils.formatDate(cal[Calendar.YEAR], cal[Calendar.MONTH] + 1, cal[Calendar.DAY_OF_MONTH])

    private fun daysAgo(days: Int) = Calendar.getInstance().apply { add(Calendar.DATE, -days) }

    /** The first date src + k × step (k ≥ 1) that is today or later, and its distance in days. */
    private fun expectedNext(src: Calendar, field: Int, step: Int): Pair<String, Long> {
        val today = CalendarUtils.today()
        val cal = src.clone() as Calendar
        // do-while always takes at least one step. With a source 400 days back and a 7-day step,
        // 57 steps reach 1 day ago and the 58th lands 6 days ahead, giving -6.
        do cal.add(field, step) while (ymd(cal) < today)
        // Both ends are parsed from date strings, so the time of day does not affect the count;
        // the sign is flipped to the negative-for-upcoming convention.
        val days = DateUtils.daysBetween(CalendarUtils.parseDateToMillis(today), CalendarUtils.parseDateToMillis(ymd(cal)))
        return ymd(cal) to -days
    }

    private fun assertNext(src: Calendar, repeat: String, field: Int, step: Int) {
        val result = DateUtils.nextRepeatDate(ymd(src), repeat, false)!!
        val (date, days) = expectedNext(src, field, step)
        // The repeat string is the assertion message, so a failure names the rule that broke.
        assertEquals(repeat, date, CalendarUtils.formatMillis(result.first))
        assertEquals(repeat, days, result.second)
    }

    @Test
    fun solarRepeats() {
        // 400 days back is more than a year, so every rule, including yearly, needs more than one
        // step.
        val src = daysAgo(400)
        assertNext(src, "1|w", Calendar.DATE, 7)
        assertNext(src, "2|w", Calendar.DATE, 14)
        assertNext(src, "1|m", Calendar.MONTH, 1)
        assertNext(src, "1|y", Calendar.YEAR, 1)
        // Daily repeats count the whole cycles passed; no repeat counts the days since.
        assertEquals(0L to 100L, DateUtils.nextRepeatDate(ymd(src), "4|d", false))
        assertEquals(0L to 400L, DateUtils.nextRepeatDate(ymd(src), "", false))
    }

    @Test
    fun lunarYearlyRepeatIsTheNextMidAutumn() {
        val thisYear = Calendar.getInstance()[Calendar.YEAR]
        val today = CalendarUtils.today()
        // Mid-autumn, lunar 8/15, of this year if it is still ahead, else next year's; the source
        // year 2000 only fixes the month and day.
        val next = listOf(thisYear, thisYear + 1)
            .map { LunarCalendar.lunarToSolar(it, 8, 15)!! }
            .map { CalendarUtils.formatDate(it.year, it.month, it.day) }
            .first { it >= today }
        val result = DateUtils.nextRepeatDate("2000-08-15", "1|y", true)!!
        assertEquals(next, CalendarUtils.formatMillis(result.first))
        // daysBetween(today, next) is zero or positive here, so the expected count is its
        // negation.
        assertEquals(-DateUtils.daysBetween(CalendarUtils.parseDateToMillis(today), result.first), result.second)
    }

    @Test
    fun lunarDateWithoutRepeatCountsFromItsSolarDay() {
        // 农历 2023 闰二月初一 is 2023-03-22; without the leap flag the regular 二月初一 is 2023-02-20.
        val leap = LunarCalendar.lunarToSolar(2023, 2, 1, true)!!
        assertEquals("2023-03-22", CalendarUtils.formatDate(leap.year, leap.month, leap.day))
        // Without a repeat the result is the positive count of days since the regular month's
        // solar day, as in solarRepeats.
        val result = DateUtils.nextRepeatDate("2023-02-01", "", true)!!
        assertEquals(DateUtils.daysSince("2023-02-20"), result.second)
    }

    @Test
    fun lunarMonthlyAndWeeklyRepeats() {
        val today = CalendarUtils.today()
        val now = Calendar.getInstance()
        val lunarToday = LunarCalendar.getLunarDate(now[Calendar.YEAR], now[Calendar.MONTH] + 1, now[Calendar.DAY_OF_MONTH])!!
        // dayStar is the lunar month number, so after month 12 the next month is month 1 of the
        // following lunar year.
        val nextMonth = if (lunarToday.dayStar == 12) lunarToday.lunarYear + 1 to 1 else lunarToday.lunarYear to lunarToday.dayStar + 1
        // 正月十五 repeating monthly falls on the 15th of a lunar month.
        val expected = listOf(lunarToday.lunarYear to lunarToday.dayStar, nextMonth)
            .map { LunarCalendar.lunarToSolar(it.first, it.second, 15)!! }
            .map { CalendarUtils.formatDate(it.year, it.month, it.day) }
            .first { it >= today }
        // Source year 2000 and month 1 only fix day 15; the result must be the 15th of the current
        // or the next lunar month.
        val monthly = DateUtils.nextRepeatDate("2000-01-15", "1|m", true)!!
        assertEquals(expected, CalendarUtils.formatMillis(monthly.first))
        // DateParser gives a triple of year, month and day, which is turned back into a lunar date
        // to confirm the day.
        assertEquals("十五", CalendarUtils.formatMillis(monthly.first).let { DateParser.parse(it) }
            .let { LunarCalendar.getLunarDate(it.first, it.second, it.third)!!.lunarDay })

        // Weeks are the same in both calendars: weekly from 农历 2023-02-01, which is 2023-02-20.
        val src = Calendar.getInstance().apply { clear(); set(2023, 1, 20) }
        val weekly = DateUtils.nextRepeatDate("2023-02-01", "1|w", true)!!
        val (date, days) = expectedNext(src, Calendar.DATE, 7)
        assertEquals(date, CalendarUtils.formatMillis(weekly.first))
        assertEquals(days, weekly.second)
    }

    @Test
    fun birthdayNextDateAndAge() {
        // Thirty years ago plus one day, so the 30th birthday falls tomorrow.
        val birth = Calendar.getInstance().apply { add(Calendar.YEAR, -30); add(Calendar.DATE, 1) }
        val next = DateUtils.nextRepeatDate(ymd(birth), "1|y", false)!!
        assertEquals(ymd(Calendar.getInstance().apply { add(Calendar.DATE, 1) }), CalendarUtils.formatMillis(next.first))
        // -1 means one day until the next occurrence.
        assertEquals(-1L, next.second)
        // The birthday is tomorrow, so the age is still 29.
        assertEquals(29, DateUtils.yearsBetween(ymd(birth), CalendarUtils.today()))
        // Exactly 30 years ago today counts as a full 30, so the age goes up on the birthday
        // itself.
        assertEquals(30, DateUtils.yearsBetween(ymd(daysAgo(0).apply { add(Calendar.YEAR, -30) }), CalendarUtils.today()))
    }

    @Test
    @Config(qualifiers = "zh")
    fun formatDurationInChinese() {
        // With unit 1, 400 days splits into 1 year and 35 days, a year counting as 365 days. Unit
        // 2 gives months of 30 days, 4 gives weeks and days, and 5 gives days only.
        assertEquals("1年35天", DateUtils.formatDuration(400, 1))
        // A negative count prints like its absolute value, with no sign.
        assertEquals("2个月", DateUtils.formatDuration(-60, 2))
        assertEquals("1周3天", DateUtils.formatDuration(10, 4))
        assertEquals("10天", DateUtils.formatDuration(10, 5))
    }

    @Test
    @Config(qualifiers = "en")
    fun formatDurationInEnglish() {
        // English uses the same split as Chinese, with spaced words.
        assertEquals("1 years 35 days", DateUtils.formatDuration(400, 1))
        assertEquals("2 months", DateUtils.formatDuration(60, 2))
        assertEquals("1 weeks 3 days", DateUtils.formatDuration(10, 4))
    }
}
