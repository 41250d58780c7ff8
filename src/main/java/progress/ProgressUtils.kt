package progress

import java.util.Calendar

/**
 * How much of the current day, week (Monday to Sunday), month and year has passed, in whole
 * percent (0-100), for the time-progress widget.
 */
object ProgressUtils {

    /** Percent of the span from [start] (inclusive) to [end] (exclusive) that lies before now. */
    private fun percent(start: Calendar, end: Calendar, now: Long = System.currentTimeMillis()): Int =
        ((now - start.timeInMillis) * 100 / (end.timeInMillis - start.timeInMillis)).toInt().coerceIn(0, 100)

    private fun startOfToday(): Calendar = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    fun getTodayProgress(): Int {
        val start = startOfToday()
        return percent(start, (start.clone() as Calendar).apply { add(Calendar.DATE, 1) })
    }

    fun getWeekProgress(): Int {
        val start = startOfToday().apply {
            // DAY_OF_WEEK is 1 for Sunday; Monday starts the week.
            add(Calendar.DATE, -((get(Calendar.DAY_OF_WEEK) + 5) % 7))
        }
        return percent(start, (start.clone() as Calendar).apply { add(Calendar.DATE, 7) })
    }

    fun getMonthProgress(): Int {
        val start = startOfToday().apply { set(Calendar.DAY_OF_MONTH, 1) }
        return percent(start, (start.clone() as Calendar).apply { add(Calendar.MONTH, 1) })
    }

    fun getYearProgress(): Int {
        val start = startOfToday().apply { set(Calendar.DAY_OF_YEAR, 1) }
        return percent(start, (start.clone() as Calendar).apply { add(Calendar.YEAR, 1) })
    }

    fun formatProgress(progress: Int): String = "$progress%"
}
