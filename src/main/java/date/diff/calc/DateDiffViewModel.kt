package date.diff.calc

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.calendar.calc.DateUtils
import java.util.Calendar

/**
 * State of the date calculator: the days between a start and an end date, and a base date shifted
 * by a number of days, weeks, months or years, forward or back. All dates start as today.
 */
class DateDiffViewModel : ViewModel() {

    var startTime: Long = System.currentTimeMillis()
    var endTime: Long = startTime
    var baseTime: Long = startTime

    /** How many units the base date moves; isMinus moves it back. */
    var shift: Int = 0
    var isMinus: Boolean = true

    /** Position in the time_type spinner: 0 days, 1 weeks, 2 months, 3 years. */
    var timeTypePosition: Int = 0

    private val diffDays = MutableLiveData<Int>()
    val diffDaysLive: LiveData<Int> = diffDays

    private val shiftResult = MutableLiveData<Long>()
    val shiftResultLive: LiveData<Long> = shiftResult

    /** Whole calendar days from startTime to endTime, negative when the end is earlier. */
    fun computeDiffDays() {
        diffDays.value = DateUtils.daysBetween(startTime, endTime).toInt()
    }

    /**
     * Moves baseTime by shift units. A month or year step that lands past the end of a month stops
     * at its last day (Jan 31 + 1 month = Feb 28 or 29).
     */
    fun computeShiftResult() {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = baseTime
        val field = when (timeTypePosition) {
            1 -> Calendar.WEEK_OF_YEAR
            2 -> Calendar.MONTH
            3 -> Calendar.YEAR
            else -> Calendar.DAY_OF_MONTH
        }
        calendar.add(field, if (isMinus) -shift else shift)
        shiftResult.value = calendar.timeInMillis
    }
}
