package com.common.policy

import android.app.DatePickerDialog
import android.view.View
import app.calendar.CalendarUtils
import app.event.add.DatePickedListener
import com.meldetro.history.ui.module.event.add.AddDateEventFragment
import java.util.Calendar

/**
 * Click listener shared by several screens; the kind selects the action: 3 picks the date of a day
 * event.
 */
class ClickDispatcher(private val target: Any, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            3 -> (target as AddDateEventFragment).run {
                // The picker opens on the date already chosen.
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = CalendarUtils.parseDateToMillis(viewModel.dateLabel)
                DatePickerDialog(
                    requireContext(), { _, year, month, day -> DatePickedListener(this).invoke(year, month + 1, day) },
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
                ).show()
            }
        }
    }
}
