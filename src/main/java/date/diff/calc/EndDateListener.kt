package date.diff.calc

import app.calendar.CalendarUtils
import com.meldetro.history.ui.module.calc.DateDiffCalcFragment

/**
 * Gets the end date chosen in the picker (solar year, month 1-12, day), shows it in the format the
 * date-type switch asks for and recomputes the days between.
 */
class EndDateListener(
    private val fragment: DateDiffCalcFragment,
    private val isLunar: Boolean,
) : (Int, Int, Int) -> Unit {

    override fun invoke(y: Int, m: Int, d: Int) {
        fragment._viewModel.endTime = CalendarUtils.toMillis(Triple(y, m, d))
        fragment.binding.tvEndDiff.text = fragment.formatDate(isLunar, fragment._viewModel.endTime)
        fragment._viewModel.computeDiffDays()
    }
}
