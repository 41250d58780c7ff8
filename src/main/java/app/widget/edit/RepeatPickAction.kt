/*
 * Shows the label for a picked repeat value, stores the raw value under days_repeat and rebuilds
 * the days-matter preview.
 */
package app.widget.edit

import android.widget.TextView
import app.calendar.calc.RepeatTypeNames

class RepeatPickAction(
    private val repeatView: TextView,
    private val host: EditHeaderModule
) : (String) -> Unit {
    override fun invoke(pick: String) {
        repeatView.text = RepeatTypeNames.getRepeatLabel(pick)
        host.viewModel.dataMap["days_repeat"] = pick
        host.addDaysMatter()
    }
}
