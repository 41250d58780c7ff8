package app.calendar

import android.content.Context
import android.widget.DatePicker
import com.common.picker.DatePickerDialog
import java.util.Calendar

/**
 * Small shared helpers: the date picker dialog and the analytics parameter map.
 */
object CollectionUtils {

    /** A mutable map of the pairs, as the analytics events take it. */
    fun mapOf(vararg pairs: Pair<String, Any>): HashMap<String, Any> = hashMapOf(*pairs)

    /**
     * Shows the date picker on the date of [millis]. With [isLunar] the title shows the lunar date
     * of the picked day. [minDate] and [maxDate] bound the picker; [untilToday] makes today the
     * latest day (a birthday cannot lie ahead). [listener] gets year, month (1-12) and day.
     */
    @JvmOverloads
    fun showDatePicker(
        context: Context,
        isLunar: Boolean,
        millis: Long,
        maxDate: Calendar? = null,
        minDate: Calendar? = null,
        untilToday: Boolean = false,
        listener: (Int, Int, Int) -> Unit
    ) {
        val calendar = Calendar.getInstance().apply { timeInMillis = millis }
        val dialog = DatePickerDialog(context, 0, object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                listener(year, month + 1, dayOfMonth)
            }
        }, calendar, -1, -1, -1)
        minDate?.let { dialog.setMinDate(it.timeInMillis) }
        (if (untilToday) Calendar.getInstance() else maxDate)?.let { dialog.datePicker.maxDate = it.timeInMillis }
        if (isLunar) {
            dialog.queryLunarListener = { year, month, day ->
                CalendarUtils.formatDateDefault(CalendarUtils.toMillis(Triple(year, month, day)), true, false)
            }
        }
        dialog.show()
    }
}
