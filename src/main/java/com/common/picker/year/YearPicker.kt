package com.common.picker.year

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.AttributeSet
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.common.picker.R
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.DAY_OF_YEAR
import java.util.Calendar.DECEMBER
import java.util.Calendar.JANUARY
import java.util.Calendar.MONTH
import java.util.Calendar.YEAR
import java.util.Calendar.getInstance
import java.util.Formatter
import java.util.Locale

class YearPicker : FrameLayout {

    private val LOG_TAG = "YearPicker"
    private val DATE_FORMAT = "MM/dd/yyyy" // format for parsing date strings

    /**
     * The callback used to indicate the user changed the date.
     */
    private var mOnDateChangedListener: OnDateChangedListener? = null

    private val DEFAULT_START_YEAR = 1900 // the default start year to set
    private val DEFAULT_END_YEAR = 2100 // the default end year to set
    private val DEFAULT_CALENDAR_VIEW_SHOWN = true
    private val DEFAULT_SPINNERS_SHOWN = true
    private val DEFAULT_ENABLED_STATE = true

    private val mTempDate = getInstance()

    /**
     * getActualMaximum(MONTH) is zero-based, so a Gregorian calendar gives 11 + 1 = 12.
     */
    private val mNumberOfMonths = mTempDate.getActualMaximum(MONTH) + 1
    private var mMonthLocale: Locale? = null
    private val mShortMonths = arrayOfNulls<String>(mNumberOfMonths)

    /**
     * The date format for parsing dates set in [.setMinDate]
     * and [.setMaxDate].
     */
    private val mDateFormat = SimpleDateFormat(DATE_FORMAT)

    /**
     * 最小的时间
     */
    private val mMinDate: Calendar = getInstance()
    /**
     * 最大的时间
     */
    private val mMaxDate: Calendar = getInstance()
    /**
     * 当前的日期
     */
    private val mCurrentDate: Calendar = getInstance()

    /*
     * The spinner widgets.
     */
    private var mSpinners: LinearLayout? = null

    /*
     * The year spinner.
     */
    private var mYearSpinner: NumberPicker? = null

    /**
     * Divider color
     */
    private val COLOR_DIVER = -0xbe7f

    /**
     * The enabled state of the spinners.
     */
    private var mIsEnabled = DEFAULT_ENABLED_STATE

    /**
     * Formats a value with at least two digits.
     */
    val TWO_DIGIT_FORMATTER: NumberPicker.Formatter = NumberPicker.Formatter { value ->
        val builder = StringBuilder()
        // The output is written into builder and returned by toString; Locale.US keeps ASCII
        // digits, so 7 becomes "07".
        val formatter = Formatter(builder, Locale.US)
        builder.delete(0, builder.length)
        formatter.format("%02d", value)
        formatter.toString()
    }

    constructor (context: Context) : this(context, null)

    constructor (context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    constructor (context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // process style attributes
        val a = context.obtainStyledAttributes(attrs, R.styleable.MyDatePicker, defStyle, 0)
        val layoutResourceId = a.getResourceId(R.styleable.MyDatePicker_layout, R.layout.date_year_picker)
        val startYear = a.getInt(R.styleable.MyDatePicker_startYear, DEFAULT_START_YEAR)
        val endYear = a.getInt(R.styleable.MyDatePicker_endYear, DEFAULT_END_YEAR)
        val minDate = a.getString(R.styleable.MyDatePicker_minDate)
        val maxDate = a.getString(R.styleable.MyDatePicker_maxDate)
        val isSpinnersShown = a.getBoolean(R.styleable.MyDatePicker_spinnersShown, DEFAULT_SPINNERS_SHOWN)
        val isCalendarViewShown = a.getBoolean(R.styleable.MyDatePicker_calendarViewShown, DEFAULT_CALENDAR_VIEW_SHOWN)
        // Recycled only after every attribute has been read.
        a.recycle()

        // inflate layout
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the inflated views become children of this view and
        // findViewById below can reach them.
        inflater.inflate(layoutResourceId, this, true)

        // 年份事件
        val onChangeListener = NumberPicker.OnValueChangeListener { _, _, _ -> updateDate(mYearSpinner!!.value, 1, 1) }

        mSpinners = findViewById(R.id.pickers)

        // year spinner
        mYearSpinner = findViewById(R.id.year)
        mYearSpinner!!.setOnLongPressUpdateInterval(100)
        mYearSpinner!!.setOnValueChangedListener(onChangeListener)

        // With both flags off, the spinners are forced visible.
        if (!isSpinnersShown && !isCalendarViewShown) {
            this.spinnersShown = true
        } else {
            this.spinnersShown = isSpinnersShown
            setCalendarViewShown(isCalendarViewShown)
        }
            // set minDate to first day of specified year by default
            mTempDate.clear()
            if (!TextUtils.isEmpty(minDate)) {
                // A minDate string that fails to parse falls back to 1 January of startYear.
                if (!parseDate(minDate, mTempDate)) {
                    mTempDate.set(startYear, JANUARY, 1)
                }
            } else {
                mTempDate.set(startYear, JANUARY, 1)
            }
            // clear() moves mMinDate from the current time to the epoch, so the same-year guard in
            // setMinDate compares against that instead of today.
            mMinDate.clear()
            setMinDate(mTempDate.timeInMillis)
            mTempDate.clear()

            // set maxDate to last day of specified year by default
            if (!TextUtils.isEmpty(maxDate)) {
                // A maxDate string that fails to parse falls back to 31 December of endYear.
                if (!parseDate(maxDate, mTempDate)) {
                    mTempDate.set(endYear, DECEMBER, 31)
                }
            } else {
                mTempDate.set(endYear, DECEMBER, 31)
            }
            // Reset for the same reason as mMinDate, before the guard in setMaxDate runs.
            mMaxDate.clear()
            setMaxDate(mTempDate.timeInMillis)
            // initialize to current date
            mCurrentDate.timeInMillis = System.currentTimeMillis()
            // The listener is null here, so setting the initial year notifies nobody.
            init(mCurrentDate[YEAR], null)

        // re-order the number spinners to match the current date format
        reorderSpinners()

        // Applied after layout and reordering, once the spinner is in place.
        setDividerColor(mYearSpinner!!, COLOR_DIVER)
    }

    /**
     * 获取偏移几天
     */
    private fun getDeltaDayOfMonth(dayOfMonth: Int): Int {
        val dayOfMonth1 = mCurrentDate[DAY_OF_MONTH]
        if (dayOfMonth1 == dayOfMonth) {
            return 0
        }
        //最后一天加到第一天
        val maximum = mCurrentDate.getActualMaximum(DAY_OF_MONTH)
        // Wrap-around is one step forward: from the last day (e.g. 31) to day 1 gives +1, not -30.
        if (dayOfMonth == 1 && dayOfMonth1 == maximum) {
            return 1
        }
        //第一天减到最后一天
        return if (dayOfMonth == maximum && dayOfMonth1 == 1) {
            -1
        } else dayOfMonth - dayOfMonth1
    }

    /**
     * 获取偏移
     */
    private fun getDeltaMonth(month: Int): Int {
        val month1 = mCurrentDate[MONTH]
        if (month1 == month) {
            return 0
        }
        // From DECEMBER (11) to JANUARY (0) gives +1 rather than -11; the reverse gives -1.
        return if (month == JANUARY && month1 == DECEMBER) {
            1
        } else
            if (month == DECEMBER && month1 == JANUARY) {
                -1
            } else month - month1
    }

    /**
     * Sets the minimal date supported by this [YearPicker] in milliseconds
     * since January 1, 1970 00:00:00.
     *
     * @param minDate The minimal supported date.
     */
    fun setMinDate(minDate: Long) {
        mTempDate.timeInMillis = minDate
        // A value in the same year as the current minimum but on a different day of the year is
        // ignored; only a different year or the same day replaces it. mTempDate is scratch storage
        // and is overwritten here.
        if (mTempDate[YEAR] == mMinDate[YEAR]
                && mTempDate[DAY_OF_YEAR] != mMinDate[DAY_OF_YEAR]) {
            return
        }
        mMinDate.timeInMillis = minDate
        // Both bounds are written, so the spinner range always matches the min and max calendars,
        // whichever one changed.
        mYearSpinner!!.minValue = mMinDate[YEAR]
        mYearSpinner!!.maxValue = mMaxDate[YEAR]
        updateSpinners(mYearSpinner!!.value, 1, 1)
    }

    /**
     * Sets the maximal date supported by this [YearPicker] in
     * milliseconds since January 1, 1970 00:00:00.
     *
     * @param maxDate The maximal supported date.
     */
    fun setMaxDate(maxDate: Long) {
        mTempDate.timeInMillis = maxDate
        if (mTempDate[YEAR] == mMaxDate[YEAR]
                && mTempDate[DAY_OF_YEAR] != mMaxDate[DAY_OF_YEAR]) {
            return
        }
        mMaxDate.timeInMillis = maxDate
        mYearSpinner!!.minValue = mMinDate[YEAR]
        mYearSpinner!!.maxValue = mMaxDate[YEAR]
        updateSpinners(mYearSpinner!!.value, 1, 1)
    }

    override fun isEnabled(): Boolean {
        return mIsEnabled
    }

    override fun setEnabled(enabled: Boolean) {
        // Repeating the current state is a no-op.
        if (mIsEnabled == enabled) {
            return
        }
        super.setEnabled(enabled)
        mYearSpinner!!.isEnabled = enabled
        mIsEnabled = enabled
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        // Only this view's own state is thawed; the child spinner is not restored on its own, and
        // its year comes back through SavedState.
        dispatchThawSelfOnly(container)
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        val ss = state as SavedState
        super.onRestoreInstanceState(ss.superState)
        // Restoring goes through updateSpinners, not updateDate, so no listener is notified.
        updateSpinners(ss.mYear, ss.mMonth, ss.mDay)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        // Only the year is meaningful; month and day are saved as 1.
        return SavedState(superState, mYearSpinner!!.value, 1, 1)
    }

    /**
     * @return The selected year.
     */
    val year: Int
        get() = mYearSpinner!!.value

    /**
     * Updates the current date.
     *
     * @param year The year.
     * @param monthOfYear The month of the year.
     * @param dayOfMonth The day of the month.
     */
    fun updateDate(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // Calls that leave year, month and day unchanged do nothing, so no duplicate notification
        // is sent.
        if (mCurrentDate[YEAR] != year || mCurrentDate[MONTH] != monthOfYear || mCurrentDate[DAY_OF_MONTH] != dayOfMonth) {
            updateSpinners(year, monthOfYear, dayOfMonth)
            updateCalendarView()
            notifyDateChanged()
        }
    }

    private fun updateCalendarView() {
    }

    /**
     * Initialize the state.
     *
     * @param year The initial year.
     * @param onDateChangedListener How user is notified date is changed by
     * user, can be null.
     */
    fun init(year: Int, onDateChangedListener: OnDateChangedListener?) {
        // The listener is detached during the first update so the initial value is not reported as
        // a user change.
        mOnDateChangedListener = null
        updateDate(year, 1, 1)
        mOnDateChangedListener = onDateChangedListener
    }

    private fun updateSpinners(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        // Both deltas are measured against mCurrentDate before the year is overwritten; the month
        // is moved first, then the day.
        val deltaMonth = getDeltaMonth(monthOfYear)
        val deltaDay = getDeltaDayOfMonth(dayOfMonth)
        mCurrentDate[YEAR] = year
        // Deltas are applied with add(), so overflow rolls into the neighbouring field: from 31
        // January, adding one day gives 1 February rather than an invalid 32 January.
        mCurrentDate.add(MONTH, deltaMonth)
        mCurrentDate.add(DAY_OF_MONTH, deltaDay)
        // The stored date is clamped into [mMinDate, mMaxDate], so the spinner can only show a
        // year inside that range.
        if (mCurrentDate.before(mMinDate)) {
            mCurrentDate.timeInMillis = mMinDate.timeInMillis
        } else if (mCurrentDate.after(mMaxDate)) {
            mCurrentDate.timeInMillis = mMaxDate.timeInMillis
        }
        mYearSpinner!!.value = mCurrentDate[YEAR]
    }

    /**
     * This picker has no calendar view, so this does nothing.
     *
     * @param shown True if the calendar view is to be shown.
     */
    fun setCalendarViewShown(shown: Boolean) {
    }

    /**
     * Gets whether the spinners are shown.
     *
     * @return Whether the spinners are shown.
     */
    var spinnersShown: Boolean
        get() = mSpinners!!.isShown
        set(shown) {
            mSpinners!!.visibility = if (shown) View.VISIBLE else View.GONE
        }

    /**
     * Parses the given <code>date</code> and in case of success sets the result
     * to the <code>outDate</code>.
     *
     * @return True if the date was parsed.
     */
    private fun parseDate(date: String?, outDate: Calendar): Boolean {
        try {
            // The expected text looks like 03/15/2020. Only ParseException is caught; callers pass
            // non-empty strings.
            outDate.time = mDateFormat.parse(date)
            return true
        } catch (e: ParseException) {
            Log.w(LOG_TAG, "Date: $date not in format: $DATE_FORMAT")
            return false
        }

    }

    /**
     * Returns an array of short months. The array index corresponds to the month
     * with which it's associated, i.e. Calendar.JANUARY has index 0 and so on.
     *
     * @return an array of short months
     */
    private fun getShortMonths(): Array<String?> {
        val currentLocale = Locale.getDefault()
        // Month names are cached per locale and rebuilt only when the default locale changes.
        if (currentLocale == mMonthLocale) {
            return mShortMonths
        }
        for (i in 0 until mNumberOfMonths) {
            mShortMonths[i] = DateUtils.getMonthString(Calendar.JANUARY + i, DateUtils.LENGTH_MEDIUM)
        }
        mMonthLocale = currentLocale
        return mShortMonths
    }

    /**
     * Reorders the spinners according to the date format that is explicitly set
     * by the user and if no such is set fall back to the current default date
     * format (i.e. the date format string for the current locale).
     */
    private fun reorderSpinners() {
        val shortMonths = getShortMonths()
        // When January's name contains the digit 1, the locale uses numeric month names and the
        // numeric date format is used; otherwise the medium format is used.
        val dateFormat = if (shortMonths[0]!!.contains("1")) {
            android.text.format.DateFormat.getDateFormat(context)
        } else {
            android.text.format.DateFormat.getMediumDateFormat(context)
        }
        val pattern: String
        if (dateFormat is SimpleDateFormat) {
            pattern = dateFormat.toPattern()
        } else {
            // The order is a char array of field letters such as d, M and y.
            val order = android.text.format.DateFormat.getDateFormatOrder(context)
            pattern = String(order)
        }
        // All children are removed; only the year spinner is added back below.
        mSpinners!!.removeAllViews()
        // skip quoted text, then look for the field letters
        var hadY = false
        var hadM = false
        var hadD = false
        var inQuotes = false
        for (i in 0 until pattern.length) {
            val ch = pattern[i]
            // Each quote flips the state, so letters inside quoted literal text are not read as
            // fields.
            if (ch == '\'') {
                inQuotes = !inQuotes
            }
            if (!inQuotes) {
                if (!hadD && ch == 'd') {
                    hadD = true
                } else if (!hadM && (ch == 'M' || ch == 'L')) {
                    hadM = true
                } else if (!hadY && ch == 'y') {
                    hadY = true
                    // Only the first y adds the spinner; d and M are recorded but add nothing.
                    mSpinners!!.addView(mYearSpinner)
                }
            }
        }
        // A pattern without y still gets the year spinner, so it is never left out.
        if (!hadY) {
            mSpinners!!.addView(mYearSpinner)
        }
    }

    /**
     * 设置divider颜色
     * @param picker
     * @param color
     */
    private fun setDividerColor(picker: NumberPicker, color: Int) {
        // Uses reflection on a private NumberPicker field; if no field has that name, nothing
        // changes. The loop stops at the first match.
        val pickerFields = NumberPicker::class.java.declaredFields
        for (pf in pickerFields) {
            if (pf.name == "mSelectionDivider") {
                pf.isAccessible = true
                try {
                    pf.set(picker, ColorDrawable(color))
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                } catch (e: Resources.NotFoundException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }

                break
            }
        }
    }

    /**
     * 设置item高度
     * @param picker
     * @param height
     */
    private fun setItemHeight(picker: NumberPicker, height: Int) {
        Log.e("TAG", "tree 设置item 高度:$height")
        val pickerFields = NumberPicker::class.java.declaredFields
        for (pf in pickerFields) {
            // Sets the height of the three internal child views; field values that are not Views
            // are skipped.
            if (pf.name == "mIncrementButton" || pf.name == "mDecrementButton" || pf.name == "mInputText") {
                pf.isAccessible = true
                try {
                    val button = pf.get(picker)
                    if (button is View) {
                        val params = button.layoutParams
                        params.height = height
                        button.layoutParams = params
                    }
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                } catch (e: Resources.NotFoundException) {
                    e.printStackTrace()
                } catch (e: IllegalAccessException) {
                    e.printStackTrace()
                }

            }
        }
    }

    private fun notifyDateChanged() {
        // The listener receives the spinner's year, with month and day always passed as 1.
        mOnDateChangedListener?.onDateChanged(this, mYearSpinner!!.value, 1, 1)
    }

    /**
     * Interface definition for a callback to be invoked when the date is changed.
     */
    interface OnDateChangedListener {

        fun onDateChanged(view: YearPicker, year: Int, monthOfYear: Int,
                          dayOfMonth: Int)
    }

    /**
     * Class for managing state storing/restoring.
     */
    class SavedState : View.BaseSavedState {

        val mYear: Int

        val mMonth: Int

        val mDay: Int

        /**
         * Constructor called from [YearPicker.onSaveInstanceState].
         */
        constructor(superState: Parcelable?, year: Int, month: Int,
                    day: Int) : super(superState) {
            mYear = year
            mMonth = month
            mDay = day
        }

        /**
         * Constructor called from [.CREATOR].
         */
        private constructor(`in`: Parcel) : super(`in`) {
            // The read order must match the write order in writeToParcel.
            mYear = `in`.readInt()
            mMonth = `in`.readInt()
            mDay = `in`.readInt()
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(mYear)
            dest.writeInt(mMonth)
            dest.writeInt(mDay)
        }

        override fun describeContents(): Int {
            return 0
        }

        object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState {
                return SavedState(parcel)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(`in`: Parcel): SavedState {
                    return SavedState(`in`)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

}
