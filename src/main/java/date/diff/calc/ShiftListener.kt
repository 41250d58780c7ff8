package date.diff.calc

import app.calendar.CalendarUtils
import com.meldetro.history.ui.module.calc.DateDiffCalcFragment

/**
 * Gets the base date chosen in the picker (solar year, month 1-12, day), shows it and recomputes
 * the shifted date.
 */
class ShiftListener(
    private val fragment: DateDiffCalcFragment,
    private val isLunar: Boolean,
) : (Int, Int, Int) -> Unit {

    override fun invoke(y: Int, m: Int, d: Int) {
        fragment._viewModel.baseTime = CalendarUtils.toMillis(Triple(y, m, d))
        fragment.binding.tvDisplayDate.text = fragment.formatDate(isLunar, fragment._viewModel.baseTime)
        fragment._viewModel.computeShiftResult()
    }
}
