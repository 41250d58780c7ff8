/*
 * Date arithmetic for repeating dates and durations. String dates are parsed through CalendarUtils
 * or DateParser, instants are floored to local midnight by startOfDay, and differences become day
 * counts through millisToDays. nextRepeatDate is the entry point for repeats: lunar yearly repeats
 * convert the stored lunar date to solar through LunarCalendar, other lunar repeats go to
 * DateHelper, and solar repeats go to computeRepeatDays. For week, month and year cycles,
 * computeRepeatDays steps past today with nextOccurrence. formatDuration and formatTimeDiff render
 * counts as text, and both formatDuration and the label functions fetch the Context from Koin's
 * global container.
 */
package app.calendar.calc

import android.content.Context
import androidx.annotation.WorkerThread
import app.bitstream.DateParser
import app.calendar.CalendarUtils
import app.calendar.DateHelper
import app.lunar.LunarCalendar
import com.meldetro.history.R
import org.koin.core.context.GlobalContext
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

// Date calculation utilities: repeat date math, year/duration formatting.
object DateUtils {

/**
 * Returns dest's day minus srcTime's day, with both floored to midnight, so the result is positive
 * when dest is later. Example: srcTime on the 3rd at 23:00 and dest on the 5th at 01:00 gives 2.
 */
fun daysBetween(srcTime: Long, dest: Long): Long {
    val s = startOfDay(dest)
    val d = startOfDay(srcTime)
    var long = s - d
    println("srcTime:${startOfDay(dest)}  dest:${startOfDay(srcTime)}")
    return millisToDays(long)
}

/**
 * Days from date to today, positive for past dates and negative for future ones. Today is
 * formatted to yyyy-MM-dd and parsed back, so both sides lose their time of day. An empty date
 * returns 0.
 */
fun daysSince(date: String): Long {
    var days: Long = 0
    val today = CalendarUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd")
    if (date.isNotEmpty() && today.isNotEmpty()) {
        val dateMs = CalendarUtils.parseDateToMillis(date)
        val todayMs = CalendarUtils.parseDateToMillis(today)
        days = millisToDays(todayMs - dateMs)
    }
    return days
}

/**
 * Works on the absolute difference, so argument order does not matter. Unit codes: 1 counts
 * 365-day years, 2 counts 30-day months, 3 counts weeks, 6 counts days, 10 counts hours, and any
 * other code counts minutes. Each step truncates; for example, 800 days gives "2" for unit 1 and
 * "26" for unit 2.
 */
fun formatTimeDiff(srcTime: String?, src: String, unit: Int): String {
    val date = CalendarUtils.parseDateToMillis(srcTime.orEmpty())
    val dest = CalendarUtils.parseDateToMillis(src)
    val timeApart = abs(dest - date)
    return when (unit) {
        1, 2, 3, 6 -> {
            val time = TimeUnit.DAYS.convert(timeApart, TimeUnit.MILLISECONDS)
            when (unit) {
                1 -> (time / 365).toInt().toString()
                2 -> (time / 30).toInt().toString()
                3 -> (time / 7).toInt().toString()
                else -> time.toString()
            }
        }
        10 -> (TimeUnit.MINUTES.convert(timeApart, TimeUnit.MILLISECONDS) / 60).toInt().toString()
        else -> TimeUnit.MINUTES.convert(timeApart, TimeUnit.MILLISECONDS).toString()
    }
}

/**
 * Whole calendar years from dest to dateTime (an age), signed and truncated toward zero: from
 * 2000-12-20 to 2026-12-19 gives 25, to 2026-12-20 gives 26. An empty argument gives 0.
 */
fun yearsBetween(dest: String, dateTime: String): Int {
    if (dest.isNotEmpty() && dateTime.isNotEmpty()) {
        val date = DateParser.parse(dest)
        val time = DateParser.parse(dateTime)
        val years = time.first - date.first
        // Compares dateTime's (month, day) with dest's, so an anniversary not yet reached lowers a
        // positive year count by one and raises a negative one.
        val dayOrder = compareValuesBy(time, date, { it.second }, { it.third })
        return when {
            years > 0 && dayOrder < 0 -> years - 1
            years < 0 && dayOrder > 0 -> years + 1
            else -> years
        }
    }
    return 0
}

/**
 * Rounds to the nearest day instead of truncating, so a 23-hour span across a daylight-saving
 * change still counts as 1. A span of 1.5 days gives 2.
 */
fun millisToDays(timeDiffMillis: Long): Long {
    return Math.round(timeDiffMillis * 1.0 / (1000 * 60 * 60 * 24))
}


/**
 * Repeat strings have the form "count|unit", for example "1|y". The result pairs a next-date
 * millisecond value (0 when none is computed) with a day count, or is null when no date could be
 * produced.
 */
@JvmStatic
fun nextRepeatDate(srcDate: String, repeat: String, isLunar: Boolean): Pair<Long, Long>? {
    var result: Pair<Long, Long>? = null
    if (isLunar) {
        if (repeat.isEmpty()) {
            result = DateHelper.getLunarDateRange(srcDate, repeat)
        } else {
            val parts = repeat.split("|")
            // A non-empty repeat must contain "|" and a numeric count, or this split and toInt
            // throw.
            val cycleNum = parts[0].toInt()
            val cycleType = parts[1]
            val lastDateComponents = DateParser.parse(srcDate, "yyyy-MM-dd")
            if (cycleType == "y") {
                println("srcDate:$srcDate")
                val currentDateComponents = DateParser.parse(srcDate, "yyyy-MM-dd")
                // The source date's components are read as a lunar year, month and day and
                // converted to a solar date. A null conversion leaves the result null.
                val ln1 = LunarCalendar.lunarToSolar(
                    currentDateComponents.first,
                    currentDateComponents.second,
                    currentDateComponents.third
                )
                if (ln1 != null) {
                    val date = CalendarUtils.toMillis(
                        Triple(
                            ln1.year,
                            ln1.month,
                            ln1.day
                        )
                    )
                    val srcTime = CalendarUtils.startOfToday()
                    if (date >= srcTime) {
                        // The day count is today minus date, so it is zero or negative for an
                        // upcoming date.
                        result = Pair(date, daysBetween(date, srcTime))
                    } else {
                        val advanceWithinMonth =
                            DateHelper.latestYearInCycle(currentDateComponents.first, cycleNum)
                        val l = DateHelper.dateToMillis(
                            Triple(
                                advanceWithinMonth,
                                lastDateComponents.second,
                                lastDateComponents.third
                            )
                        )
                        var needAddYear = false
                        if (l != null) {
                            needAddYear = srcTime > l
                        }

                        var year = advanceWithinMonth
                        // The year moves one cycle further when it is still the source year or
                        // when that date already lies before today.
                        if (year == currentDateComponents.first || needAddYear) {
                            year += cycleNum
                        }
                        val nextTime = DateHelper.dateToMillis(
                            Triple(
                                year,
                                lastDateComponents.second,
                                lastDateComponents.third
                            )
                        )

                        if (nextTime != null) {
                            result = Pair(nextTime, daysBetween(nextTime, srcTime))
                        }
                    }
                }
            } else {
                result = DateHelper.getLunarDateRange(srcDate, repeat)
            }
        }
    } else {
        // For solar dates, an empty repeat means no cycle: the first value is 0 and the second is
        // the days elapsed since srcDate.
        val days = daysSince(srcDate)
        val time = CalendarUtils.parseDateToMillis(srcDate)
        result = if (repeat.isEmpty()) {
            Pair(0L, days)
        } else {
            computeRepeatDays(time, days, repeat)
        }
    }
    return result
}

/**
 * Uses the default Calendar, so midnight is in the device's time zone. The order of the field sets
 * does not matter, because Calendar recomputes the time only when it is read.
 */
fun startOfDay(timestamp: Long): Long {
    val calendar = Calendar.getInstance()
    calendar.time = Date(timestamp)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.time.time
}

/**
 * The sign of interval is dropped. Type 1 splits into 365-day years and leftover days: 400 gives
 * format_year_day(1, 35), 365 gives format_year(1) and 20 gives format_day(20). Type 2 uses 30-day
 * months and type 4 uses 7-day weeks; both pass a zero month or week count into the combined
 * string, for example 20 gives format_month_day(0, 20). Any other type, including 3, prints plain
 * days.
 */
@JvmStatic
fun formatDuration(interval: Long, type: Int): String {
    val context: Context = GlobalContext.get().get<Context>()
    var value = abs(interval)
    return when (type) {
        1 -> {
            val total = 365L
            val year = value / total
            val day = value % total

            if (day == 0L) {
                context.getString(R.string.format_year, year)
            } else {
                if (year == 0L) {
                    context.getString(R.string.format_day, day)
                } else {
                    context.getString(R.string.format_year_day, year, day)
                }
            }
        }

        2 -> {
            val total = 30L
            val month = value / total
            val day = value % total

            if (day == 0L) {
                context.getString(R.string.format_month, month)
            } else {
                context.getString(R.string.format_month_day, month, day)
            }
        }

        4 -> {
            val total = 7L
            val week = value / total
            val day = value % total

            if (day == 0L) {
                context.getString(R.string.format_week, week)
            } else {
                context.getString(R.string.format_week_day, week, day)
            }
        }

        else -> {
            context.getString(R.string.format_day, value)
        }
    }
}

/**
 * Steps from sourceTime in value units of field while both the current date and the step after it
 * are before today. It then adds one more step, so the result is the first occurrence on or after
 * today. Example: source Jan 15, monthly, today Apr 20: the loop stops at Apr 15, the final add
 * gives May 15, and the day count is -25.
 */
fun nextOccurrence(sourceTime: Long, value: Int, field: Int): Pair<Long, Long> {
    val today = startOfDay(System.currentTimeMillis())
    val cal = Calendar.getInstance()
    cal.time = Date(sourceTime)
    var iterations = 0
    while (true) {
        val curTime = cal.time.time
        val nextCal = Calendar.getInstance()
        nextCal.time = Date(curTime)
        nextCal.add(field, value)
        val nextTime = nextCal.time.time
        if (curTime < today && nextTime < today) {
            cal.add(field, value)
            iterations++
        } else break
    }
    // With no loop steps the source is already within one cycle of today, so a single step reaches
    // the next occurrence.
    if (iterations == 0) {
        cal.add(field, value)
    } else {
        val cmp = cal.time.time
        val baseCmp = if (cmp > sourceTime) 1 else if (cmp < sourceTime) -1 else 0
        if (baseCmp != 0) {
            cal.add(field, value)
        }
    }
    val resultTime = cal.time.time
    val previousDiff = resultTime - today
    val diffDays = millisToDays(previousDiff)
    // Negated so that, as in daysBetween(result, today), a future date yields a negative count.
    return Pair(resultTime, -diffDays)
}


/**
 * Returns null unless repeat has the "count|unit" form. When time is today or later, the first
 * value is 0 and the second is today minus time in days, which is zero or negative.
 */
@WorkerThread
fun computeRepeatDays(time: Long, days: Long, repeat: String): Pair<Long, Long>? {
    return if (repeat.isNotEmpty() && repeat.contains("|")) {
        var result: Pair<Long, Long>? = null
        val cal = Calendar.getInstance()
        cal.time = Date(time)
        val todayStart = CalendarUtils.startOfToday()

        if (cal.time.time >= todayStart) {
            result = Pair(0L, daysBetween(cal.time.time, todayStart))
        } else {
            val timeToDate = CalendarUtils.formatMillis(time, "yyyy-MM-dd")
            println(timeToDate)
            val parts = repeat.split("|")
            val cycleValue = parts[0].toInt()
            val cycleUnit = parts[1]
            result = when (cycleUnit) {
                "w" -> nextOccurrence(time, cycleValue, Calendar.WEEK_OF_MONTH)
                "m" -> nextOccurrence(time, cycleValue, Calendar.MONTH)
                "y" -> nextOccurrence(time, cycleValue, Calendar.YEAR)
                "d" -> {
                    // Number of whole cycles elapsed, for example 10 days with a count of 3 gives
                    // 3. A count of 0 throws ArithmeticException.
                    val cycleCount = (days / cycleValue)
                    Pair(0L, cycleCount)
                }

                else -> Pair(0L, abs(days))
            }
        }
        result
    } else null
}

/**
 * Sets [cal] to [millis] and returns its [field] plus [offset]; callers then read the other fields
 * (YEAR, DAY_OF_MONTH) from the same [cal]. MONTH with offset 1 gives the month as 1-12.
 */
fun getField(millis: Long, cal: Calendar, field: Int, offset: Int): Int {
    cal.time = Date(millis)
    return cal[field] + offset
}
}
