/*
 * Maps a yyyy-MM-dd date string to a sign name from the choose_stars_array string resource. It
 * treats each monthStartDays entry as the day in that calendar month on which a new sign begins.
 */
package app.calendar.calc

import android.content.Context
import app.calendar.CalendarUtils
import com.meldetro.history.R
import org.koin.core.context.GlobalContext
import java.util.Calendar
import java.util.Date

/**
 * Indexed by Calendar.MONTH, where 0 is January. A day before a month's entry belongs to the sign
 * that started in the previous month.
 */
val monthStartDays =
    intArrayOf(20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22)

fun getConstellation(date: String): String {
    val boyArray = GlobalContext.get().get<Context>()
        .resources.getStringArray(R.array.choose_stars_array)
    val calendar = Calendar.getInstance()
    calendar.time = Date(CalendarUtils.parseDateToMillis(date))
    var monthIndex = calendar.get(Calendar.MONTH)
    val dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)

    if (dayOfMonth < monthStartDays[monthIndex]) {
        monthIndex--
    }
    // Example: January 10 gives index 0. Since 10 < 20 the index drops to -1 and wraps to 11, the
    // last array entry.
    return if (monthIndex >= 0) boyArray[monthIndex] else boyArray[monthIndex + 12]
}
