/*
 * Stores a picked target date for the birthday entry under days_birthday_target_date, shows the
 * same formatted date in the view, and rebuilds the birthday data.
 */
package app.widget.edit

import android.widget.TextView
import app.calendar.CalendarUtils
import kotlin.jvm.internal.Lambda

class DateTargetCallback(
    private val module: EditHeaderModule,
    private val dateView: TextView,
) : Lambda<Unit>(3), Function3<Int, Int, Int, Unit> {

    override fun invoke(year: Int, month: Int, day: Int) {
        module.viewModel.dataMap["days_birthday_target_date"] = CalendarUtils.formatDate(year, month, day)
        dateView.text = CalendarUtils.formatDate(year, month, day)
        module.addBirthdayMatter()
    }
}
