package addevent

import android.view.View
import android.widget.CompoundButton
import app.calendar.CalendarUtils
import com.meldetro.history.ui.module.event.add.AddDateEventFragment

/**
 * The add-event switches: kind 0 is the solar/lunar switch, kind 1 the stop-date switch.
 */
class DateCheckedListener(private val fragment: AddDateEventFragment, private val kind: Int) :
    CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (kind) {
            0 -> fragment.run {
                // The chosen date is shown again in the new calendar.
                viewModel.isLunar = isChecked
                val millis = CalendarUtils.parseDateToMillis(viewModel.dateLabel)
                binding.tvSelectTime.text = CalendarUtils.formatDateDefault(millis, isChecked)
            }
            else -> fragment.run {
                binding.tvSelectStopTime.visibility = if (isChecked) View.VISIBLE else View.GONE
                binding.tvDisplayEndTime.visibility = if (isChecked) View.VISIBLE else View.GONE
            }
        }
    }
}
