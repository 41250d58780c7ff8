/*
 * Handles a picked stop date. It turns the stop switch on, stores the date as a string on the view
 * model, and shows it with its weekday.
 */
package app.event.add

import android.view.View
import app.calendar.CalendarUtils
import com.meldetro.history.ui.module.event.add.AddDateEventFragment
import kotlin.jvm.internal.Lambda

internal class StopDateSetListener(private val fragment: AddDateEventFragment) : Lambda<Unit>(3), Function3<Int, Int, Int, Unit> {
    override fun invoke(year: Int, month: Int, day: Int) {
        // Picking a date turns the stop date on.
        fragment.binding.switchStop.isChecked = true
        // The incoming month is treated as zero-based, so a month of 0 is formatted as 1.
        val selectDate = CalendarUtils.formatDate(year,month + 1,day)
        // The weekday is taken from the formatted string parsed back into milliseconds, so it
        // matches exactly what is stored.
        val selectDay = CalendarUtils.getWeekdayName(CalendarUtils.parseDateToMillis( selectDate))
       fragment.viewModel.stopDate = selectDate
        fragment.binding.tvDisplayEndTime.text = "$selectDate $selectDay"
        fragment.binding.tvDisplayEndTime.visibility = View.VISIBLE
    }
}
