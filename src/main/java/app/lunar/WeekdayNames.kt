package app.lunar

/**
 * English weekday names, index 0 = Sunday (Calendar.DAY_OF_WEEK - 1, the order of DayInfo.week).
 */
object WeekdayNames {
    @JvmField
    val WEEK_NAMES = listOf("Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday")

    @JvmField
    val WEEK_NAMES_SHORT = listOf("Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat")
}
