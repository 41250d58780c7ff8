/*
 * Applies a picked holiday to the days-matter editor: it fills the date, repeat and name views,
 * stores the matching data map entries and rebuilds the preview.
 */
package app.widget.edit

import android.widget.EditText
import android.widget.TextView
import app.calendar.CalendarUtils
import app.calendar.calc.RepeatTypeNames
import com.widget.container.data.member.HolidayInfo

class HolidayPickAction(
    private val host: EditHeaderModule,
    private val dateView: TextView,
    private val repeatView: TextView,
    private val repeat: String,
    private val nameEdit: EditText
) : (HolidayInfo, String) -> Unit {
    override fun invoke(holiday: HolidayInfo, from: String) {
        val dateStr = CalendarUtils.formatMillis(holiday.time(), "yyyy-MM-dd")

        host.viewModel.dataMap["days_target_date"] = dateStr
        // A holiday type of 4 is passed as the lunar flag, and the same test sets days_is_lunar
        // below.
        dateView.text = CalendarUtils.formatDateDefault(holiday.time(), holiday.type == 4)

        repeatView.text = RepeatTypeNames.getRepeatLabel(repeat)
        nameEdit.setText(holiday.name)

        // The stored repeat comes from the constructor, not from the holiday.
        host.viewModel.dataMap["days_repeat"] = repeat
        host.viewModel.dataMap["days_in_name"] = holiday.name
        host.viewModel.dataMap["days_is_lunar"] = holiday.type == 4

        host.addDaysMatter()
    }
}
