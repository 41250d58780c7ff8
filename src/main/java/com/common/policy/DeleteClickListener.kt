/*
 * Routes one View click to one of four fragment actions, chosen by kind. If target is not the
 * fragment that kind casts to, the click throws ClassCastException, and any other kind does
 * nothing. Date pickers open through CollectionUtils.showDatePicker, and their callbacks write
 * back into the fragment's view model, views or a StopDateSetListener. The save action runs in the
 * fragment's lifecycleScope, so it stops if the fragment's lifecycle ends first.
 */
package com.common.policy

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.event.add.StopDateSetListener
import com.common.ext.showToast
import com.common.observer.ActivitySubjectImpl
import com.meldetro.history.R
import com.meldetro.history.data.member.CategoryIconNode
import com.meldetro.history.data.member.WrapProviderInfo
import com.meldetro.history.ui.module.category.add.AddCategoryFragment
import com.meldetro.history.ui.module.event.add.AddDateEventFragment
import kotlinx.coroutines.launch
import app.calendar.CalendarUtils
import app.calendar.CollectionUtils
import com.meldetro.history.ui.module.calc.DateDiffCalcFragment
import com.meldetro.history.ui.module.history.HistoryFragment

/**
 * Dispatches a click by kind; target must be the type that kind casts to.
 * 1 = DateDiffCalcFragment start date picker, 2 = AddCategoryFragment save, 3 = AddDateEventFragment stop
 * date picker, 5 = HistoryFragment error view retry.
 */
class DeleteClickListener(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            1 -> (target as DateDiffCalcFragment).run {
                // The switch is read once, when the click happens. The picker and the label
                // formatting both use that value, even if the switch changes while the picker is
                // open.
                val isLunar = binding.switchDateType.isChecked
                // The picker opens on the current start time. Its callback stores the picked day
                // as millis, shows it formatted, and only then calls computeDiffDays, so the
                // recomputation sees the new start.
                CollectionUtils.showDatePicker(requireContext(), isLunar, _viewModel.startTime) { y, m, d ->
                    _viewModel.startTime = CalendarUtils.toMillis(Triple(y, m, d))
                    binding.tvStartDiff.text = formatDate(isLunar, _viewModel.startTime)
                    _viewModel.computeDiffDays()
                }
            }

            2 -> (target as AddCategoryFragment).run {
                val name = binding.editName.text.toString().trim()
                // A name that is empty after trimming, such as "   ", stops here with a toast, and
                // nothing is saved.
                if (name.isEmpty()) {
                    showToast(R.string.empty_event_name)
                    return
                }
                // The checked icon is the one the category gets.
                val icon = adapter.data.filterIsInstance<WrapProviderInfo>().map { it.data }.filterIsInstance<CategoryIconNode>()
                    .firstOrNull { it.isCheck }?.data?.path ?: ""
                // The statements in the coroutine run in order. The "refresh.day.event" notice
                // goes out only after save returns, and the screen pops last.
                lifecycleScope.launch {
                    viewModel.save(icon, name)
                    ActivitySubjectImpl.getInstance().update("refresh.day.event", null)
                    findNavController().popBackStack()
                }
            }

            // This stop date picker always opens on today in solar mode, whatever stop date was
            // set before.
            3 -> (target as AddDateEventFragment).run {
                // StopDateSetListener takes the month counted from 0.
                CollectionUtils.showDatePicker(requireContext(), false, System.currentTimeMillis()) { y, m, d ->
                    StopDateSetListener(this).invoke(y, m - 1, d)
                }
            }

            // Retry just asks the history view model to load again; the fragment itself does
            // nothing more.
            5 -> (target as HistoryFragment).viewModel.load()
        }
    }
}
