package app.calendar

import app.bitstream.DateParser
import app.calendar.calc.DateUtils
import app.lunar.LunarCalendar
import java.lang.reflect.Type
import java.util.Calendar
import java.util.Date

object DateHelper {
    /**
     * 从某年起按步长递增,直到再加一步会超过今年为止
     */
    fun latestYearInCycle(year: Int, step: Int): Int {
        // Only the year of today is compared; month and day are not used here.
        val today = Calendar.getInstance().run {
            time = Date(System.currentTimeMillis())
            Triple(get(Calendar.YEAR), get(Calendar.MONTH) + 1, get(Calendar.DAY_OF_MONTH))
        }
        val next = year + step
        // Example: year 2000, step 4 and current year 2025 gives 2024, because 2028 would pass it.
        // If the first step already passes this year, the start year comes back unchanged.
        return if (next <= today.first) latestYearInCycle(next, step) else year
    }

    fun dateToMillis(date: Triple<Int, Int, Int>): Long? {
        // Takes a lunar date and returns the 1:00 local millis of its solar date, or null when
        // lunarToSolar has no result.
        val timeStr = LunarCalendar.lunarToSolar(
            date.first,
            date.second,
            date.third
        )?.let { solar ->
            /*格式 0000-00-00 */
            "${solar.year}-${String.format("%02d", solar.month)}-${
                String.format(
                    "%02d",
                    solar.day
                )
            }"
        }
        return timeStr?.run {
            println("time ----> $this")
            CalendarUtils.parseDateToMillis(this)
        }
    }

    /**
     * 比较两个类型是否相同
     */
    fun typesEqual(a: Type, b: Type) = a == b


    /**
     * 农历日期转公历,type为空时返回 0 与天数,否则按重复规则计算
     */
    fun getLunarDateRange(date: String, type: String): Pair<Long, Long>? {
        // The parsed fields are read as a lunar year, month and day.
        val oriDate2 = DateParser.parse(date,
            "yyyy-MM-dd"
        ).also { println( "srcDate:$date") }
        // No solar equivalent makes the whole result null.
        val solar = LunarCalendar.lunarToSolar(
            oriDate2.first,
            oriDate2.second,
            oriDate2.third
        )?.also { println("solana:$it") } ?: return null
        val oriDate = DateUtils.daysSince(CalendarUtils.formatDate( solar.year,
            solar.month,
            solar.day))
        // An empty type skips the repeat rules and pairs 0 with the day count.
        if (type.isEmpty()) {
            return 0L to oriDate
        }
        // A monthly repeat of a past date steps through lunar months, not solar ones.
        if (type.endsWith("|m") && CalendarUtils.toMillis(Triple(solar.year, solar.month, solar.day)) < CalendarUtils.startOfToday()) {
            return nextLunarMonth(oriDate2, type.substringBefore("|").toInt())
        }
        return DateUtils.computeRepeatDays(
            CalendarUtils.toMillis(
                Triple(
                    solar.year,
                    solar.month,
                    solar.day
                )
            ), oriDate, type
        )
    }

    /**
     * The first lunar date [step] months after [date] (lunar y, m, d; leap months are skipped) that
     * falls today or later, as (1:00 millis, minus the days until it). A day the month lacks (30 in
     * a 29-day month) falls on its last day. Null past 2100 or for a step below 1.
     */
    private fun nextLunarMonth(date: Triple<Int, Int, Int>, step: Int): Pair<Long, Long>? {
        val today = CalendarUtils.startOfToday()
        var year = date.first
        var month = date.second
        while (step > 0 && year <= 2100) {
            month += step
            year += (month - 1) / 12
            month = (month - 1) % 12 + 1
            val solar = LunarCalendar.lunarToSolar(year, month, minOf(date.third, LunarCalendar.monthDays(year, month)))
                ?: return null
            val millis = CalendarUtils.toMillis(Triple(solar.year, solar.month, solar.day))
            if (millis >= today) return millis to DateUtils.daysBetween(millis, today)
        }
        return null
    }
}
