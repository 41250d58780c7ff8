/*
 * Receives a picked year, month and day, turns them into epoch milliseconds, and keeps that
 * instant in two forms. The view model gets it as a yyyy-MM-dd string, and the screen shows it
 * through the lunar-aware formatter.
 */
package app.event.add

import android.util.Log
import app.calendar.CalendarUtils
import com.meldetro.history.ui.module.event.add.AddDateEventFragment
import kotlin.jvm.internal.Lambda

internal class DatePickedListener(private val fragment: AddDateEventFragment) : Lambda<Unit>(3), Function3<Int, Int, Int, Unit> {
    override fun invoke(year: Int, month: Int, day: Int) {
        Log.e("TAG", "tree date:$year $month $day")
        // The month goes to toMillis unchanged, while StopDateSetListener adds one before
        // formatting.
        val millis = CalendarUtils.toMillis(Triple(year, month, day))
        fragment.viewModel.setDateLabel(CalendarUtils.formatMillis(
                millis,
                "yyyy-MM-dd"
        ))
        // The visible label is formatted separately, with isLunar as its second argument.
        fragment.binding.tvSelectTime.text = CalendarUtils.formatDateDefault(millis, fragment.viewModel.isLunar, false)
    }
}
