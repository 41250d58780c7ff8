/*
 * Fills the add-event form from an observed event. The event's fields go into the fragment's view
 * model first, then into the form's widgets, so the two agree. A null entry leaves the form
 * unchanged.
 */
package addevent

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import app.event.add.loadCategoryCoroutine
import app.calendar.CalendarUtils
import app.entity.DayEventEntry
import com.meldetro.history.ui.module.event.add.AddDateEventFragment

/**
 * Fills the add-event form from the event being edited (kind 0).
 */
class DateLiveObserver(private val fragment: AddDateEventFragment, private val kind: Int) : Observer<DayEventEntry?> {

    override fun onChanged(entry: DayEventEntry?) {
        entry ?: return
        fragment.run {
            binding.editName.setText(entry.name)
            viewModel.setDateLabel(entry.date)
            viewModel.repeatRule = entry.repeat
            viewModel.isLunar = entry.isShowLunar
            viewModel.isIndex = entry.isIndex
            viewModel.stopDate = entry.stopDate
            if (viewModel.requestedCategoryId < 0) {
                // The event keeps its own category unless another one was picked.
                viewModel.requestedCategoryId = entry.categoryId
                // The category is loaded in the fragment's lifecycle scope and waits until the
                // fragment is resumed.
                lifecycleScope.launchWhenResumed { loadCategoryCoroutine(this@run) }
            }
            binding.switchDateType.isChecked = entry.isShowLunar
            binding.tvSelectTime.text =
                CalendarUtils.formatDateDefault(CalendarUtils.parseDateToMillis(entry.date), entry.isShowLunar)
            binding.tvRepeat.text = viewModel.getRepeatText(requireContext())
            binding.switchIndex.isChecked = entry.isIndex
            // An empty stop date means the event has no end: the switch is off and the end-date
            // label is hidden below. Otherwise the label shows the raw date string.
            binding.switchStop.isChecked = entry.stopDate.isNotEmpty()
            binding.tvDisplayEndTime.text = entry.stopDate
            binding.tvDisplayEndTime.visibility = if (entry.stopDate.isEmpty()) View.GONE else View.VISIBLE
        }
    }
}
