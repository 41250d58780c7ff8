package app.category.ui3

import android.view.Gravity
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.calendar.CalendarUtils
import app.bitstream.DateParser
import app.calendar.calc.DateUtils2
import app.entity.DayEventEntry
import app.ui.binding.LinearRoundTextBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.adapter.BaseSimpleAdapter
import com.common.base.ViewBindingFactory
import com.meldetro.history.R

public class DateEventAdapter : BaseSimpleAdapter() {
    public override fun viewBinding(parent: ViewGroup, viewType: Int): ViewBinding {
        val binding = ViewBindingFactory.createViewBinding(parent, SimpleDateEventBindingInflater)
        return binding as LinearRoundTextBinding
    }

    public override fun convert(holder: BaseViewHolder, item: Any) {
        val binderHolder = holder as BaseSimpleAdapter.BaseBinderViewHolder
        val dayEvent = item as DayEventEntry
        val today: String =
                CalendarUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd")
        val isFuture: Boolean =
                dayEvent.stopDate.isEmpty() || DateParser.compareDates(dayEvent.stopDate, today) < 0
        val binding = binderHolder.binding as LinearRoundTextBinding
        binding.roundText.gravity = Gravity.START or Gravity.CENTER_VERTICAL
        val hasReminder: Boolean = dayEvent.hasCountdown()
        binding.roundText.text = dayEvent.buildSummary(isFuture)
        val nextDate: Pair<String, Long>? = DateUtils2.nextRepeatDate(
                dayEvent.getDisplayDate(), dayEvent.repeat, dayEvent.isShowLunar
        )
        // With no next repeat date the count shows 0; otherwise the absolute value, so 3 days
        // behind and 3 days ahead both show "3".
        val daysDiff: Long = if (nextDate != null) nextDate.second else 0L
        binding.firstText.text = Math.abs(daysDiff).toString()
        val timeTypes: Array<out String?> =
                context.resources.getStringArray(R.array.time_type)
        binding.firstText.isEnabled = isFuture
        // Always the first time_type label, whatever the sign of daysDiff.
        binding.secondText.text = timeTypes[0]
        // Both branches set isSelected because view holders are reused and would otherwise keep
        // the previous item's state.
        if (hasReminder) {
            binding.firstText.isSelected = true
            binding.secondText.isSelected = true
        } else {
            binding.firstText.isSelected = false
            binding.secondText.isSelected = false
        }
    }
}
