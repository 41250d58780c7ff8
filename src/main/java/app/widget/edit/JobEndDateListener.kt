/*
 * A date-picker callback: it stores the formatted date under job_end_date in dataMap, shows it in
 * textView, then calls holder.addJob().
 */
package app.widget.edit

import android.widget.TextView
import app.calendar.CalendarUtils

class JobEndDateListener(
    private val holder: EditHeaderModule,
    private val textView: TextView,
) : (Int, Int, Int) -> Unit {

    override operator fun invoke(y: Int, m: Int, d: Int) {
        holder.viewModel.dataMap["job_end_date"] = CalendarUtils.formatDate(y, m, d).also {
            textView.text = CalendarUtils.formatDate(y, m, d)
        }
        holder.addJob()
    }
}
