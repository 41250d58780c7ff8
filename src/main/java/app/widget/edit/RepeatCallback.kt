/*
 * Applies a chosen repeat code: shows its label, stores it on the selected days-matter entry when
 * one exists, and then rebuilds the entries.
 */
package app.widget.edit

import android.widget.TextView
import kotlin.jvm.internal.Lambda
import app.calendar.calc.RepeatTypeNames

class RepeatCallback(
    private val repeatView: TextView,
    private val module: EditHeaderModule,
) : Lambda<Unit>(1), Function1<String, Unit> {

    override fun invoke(repeat: String) {
        repeatView.text = RepeatTypeNames.getRepeatLabel(repeat)
        module.getSelectedDaysMatter()?.repeat = repeat
        module.addDaysMatter()
    }
}
