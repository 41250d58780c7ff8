/*
 * Handles the add-event screen's clicks by kind. Kind 0 opens a list dialog of repeat choices and
 * hands the chosen rule to RepeatTextUpdater. Any other kind runs DeleteEventAction on the
 * fragment.
 */
package addevent

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.event.add.DeleteEventAction
import app.event.add.RepeatTextUpdater
import com.meldetro.history.R
import com.meldetro.history.ui.module.event.add.AddDateEventFragment

/**
 * The add-event clicks: kind 0 picks the repeat, kind 1 deletes the event being edited.
 */
class DateClickListener(private val fragment: AddDateEventFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val context = fragment.requireContext()
                // Rules are "<interval>|<unit>"; the units follow R.array.repeat_time (w, m, y, d).
                val units = arrayOf("w", "m", "y", "d")
                val names = context.resources.getStringArray(R.array.repeat_time)
                // The no-repeat entry sits at index 0, so a picked item maps to units[which - 1].
                // Example: which = 2 gives "1|m", and which = 0 passes an empty rule.
                val labels = arrayOf(context.getString(R.string.no_repeat)) +
                        names.map { context.getString(R.string.repeat_interval, 1) + it }
                AlertDialog.Builder(context)
                    .setItems(labels) { _, which ->
                        RepeatTextUpdater(fragment).invoke(if (which == 0) "" else "1|${units[which - 1]}")
                    }
                    .show()
            }
            else -> DeleteEventAction(fragment).invoke()
        }
    }
}
