package app.bitstream

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Reads date strings into (year, month 1-12, day).
 */
object DateParser {

    /**
     * Parses [date] with [pattern]. A string the pattern does not fit is read from its first three
     * number groups ("2024/3/5" gives (2024, 3, 5)); with fewer groups it throws ParseException.
     */
    fun parse(date: String, pattern: String = "yyyy-MM-dd"): Triple<Int, Int, Int> {
        return try {
            val time = SimpleDateFormat(pattern, Locale.US).parse(date)
                ?: throw ParseException(date, 0)
            Calendar.getInstance().run {
                this.time = time
                Triple(get(Calendar.YEAR), get(Calendar.MONTH) + 1, get(Calendar.DAY_OF_MONTH))
            }
        } catch (e: ParseException) {
            val numbers = Regex("\\d+").findAll(date).map { it.value.toInt() }.take(3).toList()
            if (numbers.size < 3) throw e
            Triple(numbers[0], numbers[1], numbers[2])
        }
    }

    /** Negative when [first] is an earlier day than [second], 0 on the same day, positive when later. */
    fun compareDates(first: String, second: String): Int {
        val a = parse(first)
        val b = parse(second)
        return compareValuesBy(a, b, { it.first }, { it.second }, { it.third })
    }
}
