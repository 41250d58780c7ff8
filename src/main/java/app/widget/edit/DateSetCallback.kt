/*
 * Writes a picked year, month and day as a formatted date into the selected days-matter entry, if
 * one exists, and into the date view, then rebuilds the entries.
 */
package app.widget.edit

import android.widget.TextView
import app.calendar.CalendarUtils
import kotlin.jvm.internal.Lambda

class DateSetCallback(
    private val dateView: TextView,
    private val module: EditHeaderModule,
) : Lambda<Unit>(3), Function3<Int, Int, Int, Unit> {

    override fun invoke(year: Int, month: Int, day: Int) {
        module.getSelectedDaysMatter()?.date = CalendarUtils.formatDate(year, month, day)
        dateView.text = CalendarUtils.formatDate(year, month, day)
        module.addDaysMatter()
    }
}
