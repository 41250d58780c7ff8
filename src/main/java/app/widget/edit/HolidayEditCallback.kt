/*
 * Applies a chosen holiday to the selected days-matter entry: its date as yyyy-MM-dd from the
 * holiday time, its name, the repeat code and a lunar flag. It mirrors the date, repeat label and
 * name into the views before rebuilding the entries.
 */
package app.widget.edit

import android.widget.EditText
import android.widget.TextView
import app.calendar.CalendarUtils
import com.widget.container.data.member.HolidayInfo
import kotlin.jvm.internal.Lambda
import app.calendar.calc.RepeatTypeNames

class HolidayEditCallback(
    private val dateView: TextView,
    private val repeatView: TextView,
    private val nameEditText: EditText,
    private val module: EditHeaderModule,
) : Lambda<Unit>(2), Function2<HolidayInfo, String, Unit> {

    override fun invoke(info: HolidayInfo, repeat: String) {
        // With no entry selected, only the views change, and addDaysMatter still runs.
        val matter = module.getSelectedDaysMatter()
        matter?.date = CalendarUtils.formatMillis(info.time(), "yyyy-MM-dd")
        matter?.name = info.name
        matter?.repeat = repeat
        dateView.text = CalendarUtils.formatMillis(info.time(), "yyyy-MM-dd")
        repeatView.text = RepeatTypeNames.getRepeatLabel(repeat)
        nameEditText.setText(info.name)
        // Type 4 marks a lunar-calendar holiday
        matter?.isLunar = info.type == 4
        module.addDaysMatter()
    }
}
