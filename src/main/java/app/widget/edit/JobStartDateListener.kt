/*
 * A date-picker callback: it stores the formatted date under job_start_date in dataMap, shows it
 * in targetDateText, then calls holder.addJob().
 */
package app.widget.edit

import android.widget.TextView
import app.calendar.CalendarUtils

class JobStartDateListener(
    private val holder: EditHeaderModule,
    private val targetDateText: TextView,
) : (Int, Int, Int) -> Unit {

    override operator fun invoke(y: Int, m: Int, d: Int) {
        holder.viewModel.dataMap["job_start_date"] = CalendarUtils.formatDate(y, m, d).also {
            targetDateText.text = CalendarUtils.formatDate(y, m, d)
        }
        holder.addJob()
    }
}
