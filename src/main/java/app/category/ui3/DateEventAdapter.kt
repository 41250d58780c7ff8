/*
 * Binds each day event to a row that shows its summary and the absolute number of days to its next
 * repeat, with enabled and selected states taken from its stop date and countdown flag.
 */
package app.category.ui3

import android.view.Gravity
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.calendar.CalendarUtils
import app.bitstream.DateParser
import app.calendar.calc.DateUtils
import app.entity.DayEventEntry
import app.ui.binding.LinearRoundTextBinding
import com.common.adapter.BaseSimpleAdapter
import com.common.base.ViewBindingFactory.createViewBinding
import com.meldetro.history.R

public class DateEventAdapter : BaseSimpleAdapter<DayEventEntry, LinearRoundTextBinding>() {
    public override fun viewBinding(parent: ViewGroup, viewType: Int): LinearRoundTextBinding {
        return parent.createViewBinding(SimpleDateEventBindingInflater)
    }

    public override fun convert(holder: BaseBinderViewHolder<LinearRoundTextBinding>, item: DayEventEntry) {
        val today: String =
                CalendarUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd")
        // An empty stop date counts as ongoing; otherwise the event counts as future only when its
        // stop date compares after today's yyyy-MM-dd string.
        val isFuture: Boolean =
                item.stopDate.isEmpty() || DateParser.compareDates(item.stopDate, today) > 0
        val binding = holder.binding
        binding.title.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        val hasReminder: Boolean = item.hasCountdown()
        binding.title.text = item.buildSummary(isFuture)
        val nextDate: Pair<Long, Long>? = DateUtils.nextRepeatDate(
                item.getDisplayDate(), item.repeat, item.isShowLunar
        )
        // The second value of the pair is shown as a day count, falling back to 0 when there is no
        // next date; the sign is dropped, so 3 and -3 both render as 3.
        val daysDiff: Long = if (nextDate != null) nextDate.second else 0L
        binding.desc.text = Math.abs(daysDiff).toString()
        val timeTypes: Array<out String?> =
                context.resources.getStringArray(R.array.time_type)
        binding.desc.isEnabled = isFuture
        binding.errorText.text = timeTypes[0]
        // Both texts switch together, so their selected styling always matches whether the event
        // has a countdown.
        if (hasReminder) {
            binding.desc.isSelected = true
            binding.errorText.isSelected = true
        } else {
            binding.desc.isSelected = false
            binding.errorText.isSelected = false
        }
    }
}
