/*
 * Handles a date pick for the days-matter editor by storing the normalized date, showing it in the
 * date view and rebuilding the preview.
 */
package app.widget.edit

import android.widget.TextView
import app.calendar.CalendarUtils

class DatePickAction(
    private val host: EditHeaderModule,
    private val dateView: TextView
) : (Int, Int, Int) -> Unit {
    override fun invoke(year: Int, month: Int, day: Int) {
        val normalizedDate = CalendarUtils.formatDate(year, month, day)
        val dateMillis = CalendarUtils.parseDateToMillis(normalizedDate)

        host.viewModel.dataMap["days_target_date"] = normalizedDate

        // Falls back to false when the lunar flag is missing or is not a Boolean.
        val isLunar = host.viewModel.dataMap["days_is_lunar"] as? Boolean ?: false
        dateView.text = CalendarUtils.formatDateDefault(dateMillis, isLunar)

        host.addDaysMatter()
    }
}
