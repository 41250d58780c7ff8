package com.common.policy

import android.view.View
import app.calendar.CalendarUtils
import app.calendar.CollectionUtils
import com.meldetro.history.ui.module.calc.DateDiffCalcFragment
import com.meldetro.history.ui.module.history.HistoryFragment

/**
 * Dispatches a click by kind; target must be the type that kind casts to.
 * 1 = DateDiffCalcFragment start date picker, 5 = HistoryFragment error view retry.
 */
class DeleteClickListener(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            1 -> (target as DateDiffCalcFragment).run {
                val isLunar = binding.switchDateType.isChecked
                CollectionUtils.showDatePicker(requireContext(), isLunar, _viewModel.startTime) { y, m, d ->
                    _viewModel.startTime = CalendarUtils.toMillis(Triple(y, m, d))
                    binding.tvStartDiff.text = formatDate(isLunar, _viewModel.startTime)
                    _viewModel.computeDiffDays()
                }
            }

            5 -> (target as HistoryFragment).viewModel.load()
        }
    }
}
