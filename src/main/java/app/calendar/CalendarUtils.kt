/*
 * Converts between epoch milliseconds, (year, month, day) triples with 1-based months, and display
 * strings, all in the device's default time zone. dateTime splits millis into a triple, and
 * toMillis turns a triple back into 01:00 local time on that day; parseDateToMillis and isSameDay
 * build on these. Weekday labels index a Sunday-first table with DAY_OF_WEEK minus 1. They choose
 * Chinese or other names from the locale of the Context held by Koin, so Koin must be started
 * before they run.
 */
package app.calendar

import android.content.Context
import android.os.Build
import app.bitstream.DateParser
import app.lunar.LunarCalendar
import app.lunar.WeekdayNames
import locale.LocaleUtils
import org.koin.core.context.GlobalContext
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * 时间相关
 */
object CalendarUtils {
    /**
     * Index 0 is Sunday, which matches Calendar.DAY_OF_WEEK minus 1.
     */
    private val chineseWeekdays = listOf("日", "一", "二", "三", "四", "五", "六")

    /**当前日期 yyyy-MM-dd*/
    fun today() = formatMillis(System.currentTimeMillis())
    fun formatMillis(timeMillis: Long, pattern: String = "yyyy-MM-dd"): String {
        // A value of at most 10 digits is read as seconds, so 1700000000 becomes 1700000000000 ms,
        // while a 13-digit millisecond value passes through unchanged.
        val timeMillis = if (timeMillis.toString().length <= 10) timeMillis * 1000 else timeMillis
        // java.time needs API 26; older devices fall back to SimpleDateFormat, and both use the
        // default zone.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Instant.ofEpochMilli(timeMillis)
                .atZone(ZoneId.systemDefault())
                .toLocalDateTime()
                .format(DateTimeFormatter.ofPattern(pattern))
        } else {
            SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timeMillis))
        }
    }

    fun weekdayLabel(timeMillis: Long, short: Boolean = true): String = run {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so this yields an index from 0 to 6.
        val weekday = Calendar.getInstance().apply { time = Date(timeMillis) }.get(Calendar.DAY_OF_WEEK) - 1
        // WEEK_NAMES_SHORT is used only for a non-Chinese locale with short true; every other
        // case gets the 周 form.
        if (!LocaleUtils.isChinese(GlobalContext.get().get<Context>()) && short) WeekdayNames.WEEK_NAMES_SHORT[weekday]
        else "周" + chineseWeekdays[weekday]
    }

    fun getWeekdayName(timeMillis: Long): String {
        val weekday = Calendar.getInstance().apply { time = Date(timeMillis) }.get(Calendar.DAY_OF_WEEK) - 1
        return if (LocaleUtils.isChinese(GlobalContext.get().get<Context>())) "星期${chineseWeekdays[weekday]}"
        else WeekdayNames.WEEK_NAMES[weekday]
    }

    /**
     * 解析日期字符串,结果为当日1:00的时间戳
     */
    fun parseDateToMillis(
        dateStr: String,
        pattern: String = "yyyy-MM-dd"
    ): Long {
        return toMillis(DateParser.parse(dateStr, pattern))
    }

    /**
     * In lunar mode the solar triple goes to LunarCalendar, giving the gan-zhi year, the lunar
     * year, the month with 月, the day and an optional weekday; if no lunar date is found the
     * result is an empty string. Solar mode always appends the weekday and ignores withWeekday.
     */
    fun formatDateDefault(timeMillis: Long, isLunar: Boolean = false, withWeekday: Boolean = true): String = if (isLunar) {
        timeMillis.dateTime()
            .let { date -> LunarCalendar.getLunarDate(date.first, date.second, date.third) }?.let {
                "${it.ganZiYear}(${it.lunarYear}) ${it.lunarMonth}月 ${it.lunarDay} ".let { label -> if (withWeekday) label.plus(getWeekdayName(timeMillis)) else label }
            } ?: ""
    } else "${formatMillis(timeMillis, "yyyy-MM-dd")} ${getWeekdayName(timeMillis)}"


    fun Long.dateTime(): Triple<Int, Int, Int> = Calendar.getInstance().run {
        time = Date(this@dateTime)
        // Calendar months are 0-based, hence +1: 5 March 2024 gives Triple(2024, 3, 5).
        Triple(this[Calendar.YEAR], this[Calendar.MONTH] + 1, this[Calendar.DAY_OF_MONTH])
    }

    /**
     * Compares local calendar dates only, so 00:10 and 23:50 of the same day match.
     */
    fun isSameDay(timeMillis1: Long, timeMillis2: Long): Boolean {
        return timeMillis1.dateTime() == timeMillis2.dateTime()
    }

    fun yearOf(timeMillis: Long): Int {
        return Calendar.getInstance().apply {
            time = Date(timeMillis)
        }.get(Calendar.YEAR)
    }

    /**
     * 格式化为 yyyy-MM-dd
     */
    fun formatDate(year: Int, month: Int, day: Int): String {
        // The year is not padded: (2024, 3, 5) gives 2024-03-05.
        return "$year-${String.format("%02d", month)}-${String.format("%02d", day)}"
    }

    /**
     * The fields are set on the current instant, and the lenient Calendar rolls over any overflow:
     * Triple(2024, 2, 30) gives 1 March 2024 at 01:00.
     */
    fun toMillis(date: Triple<Int, Int, Int>): Long {
        val time: Date = Calendar.getInstance().apply {
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            set(Calendar.YEAR, date.first)
            set(Calendar.MONTH, date.second - 1) // Calendar.JANUARY is 0
            set(Calendar.DAY_OF_MONTH, date.third)
            set(
                Calendar.DATE,
                date.third
            ) // This is also DAY_OF_MONTH

            // 1:00
            set(Calendar.HOUR_OF_DAY, 1)
        }.time
        return time.time
    }

    fun startOfToday(): Long = Calendar.getInstance().apply {
        time = Date(System.currentTimeMillis())
        set(Calendar.MINUTE, 0)
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time.time

    /**
     * Optionally truncates to local midnight, then adds the given number of days (a negative count
     * goes back) across month and year ends; 31 Jan 10:00 plus 1 gives 1 Feb 00:00.
     */
    fun addDaysMillis(timeMillis: Long, day: Int, startOfTheDay: Boolean = true): Long = Calendar.getInstance().apply {
        time = Date(timeMillis)
        if (startOfTheDay) {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        add(Calendar.DAY_OF_MONTH, day)
    }.time.time
}
