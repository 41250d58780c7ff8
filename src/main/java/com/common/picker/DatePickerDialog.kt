/*
 * Builds an AlertDialog around an inflated DatePicker whose title shows the chosen date, either as
 * text from queryLunarListener or as a "年月日" fallback. Construction takes the start date from the
 * calendar if one is given, and otherwise from the year, month and day arguments. It registers the
 * dialog as the picker's change listener, so every date change rebuilds the title. The positive
 * button passes the picker's current date to OnDateSetListener. The picker's date is stored in and
 * read back from the instance-state bundle.
 */
package com.common.picker

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import java.util.Calendar

class DatePickerDialog(context: Context, @StyleRes themeResId: Int, listener: OnDateSetListener?, calendar: Calendar?, year: Int, monthOfYear: Int, dayOfMonth: Int) : AlertDialog(context, themeResId), DialogInterface.OnClickListener, DatePicker.OnDateChangedListener {

    private var mDatePicker: DatePicker? = null
    private var mDateSetListener: OnDateSetListener? = null

    constructor(
        context: Context,
        listener: OnDateSetListener?,
        year: Int,
        month: Int,
        dayOfMonth: Int
    ) : this(context, 0, listener, null, year, month, dayOfMonth)

    /**
     * Passing the current calendar replaces the -1 placeholders with today's date.
     */
    constructor(context: Context) : this(context, 0, null, Calendar.getInstance(), -1, -1, -1) {}
    constructor(context: Context, themeResId: Int) : this(context, themeResId, null, Calendar.getInstance(), -1, -1, -1)
    constructor(context: Context, themeResId: Int, listener: OnDateSetListener?, year: Int, monthOfYear: Int, dayOfMonth: Int) :
            this(context, themeResId, listener, null, year, monthOfYear, dayOfMonth)

    private val YEAR = "year"
    private val MONTH = "month"
    private val DAY = "day"

    var initYear: Int = 0
    var initMonth: Int = 0
    var initDay: Int = 0

    var isInit: Boolean = false

    var queryLunarListener: ((year: Int, month: Int, day: Int) -> String)? = null
        set(value) {
            field = value
            // The initializer never sets a title. Only the first assignment of this listener fills
            // it with the initial date. Later assignments just store the new function.
            if (!isInit) {
                queryLunarInfo(initYear, initMonth, initDay)
                isInit = true
            }
        }

    private var mTitle: String? = null

    fun setOnDateSetListener(listener: OnDateSetListener?) {
        mDateSetListener = listener
    }

    val datePicker get() = mDatePicker!!

    init {
        val themeContext = getContext()
        val inflater = LayoutInflater.from(themeContext)
        val view = inflater.inflate(R.layout.date_picker_dialog, null)
        setView(view)
        setButton(BUTTON_POSITIVE, themeContext.getString(R.string.msg_positive), this)
        setButton(BUTTON_NEGATIVE, themeContext.getString(R.string.msg_cancel), this)
        // Local copies shadow the constructor parameters so that a non-null calendar can override
        // them.
        var year = year
        var monthOfYear = monthOfYear
        var dayOfMonth = dayOfMonth
        if (null != calendar) {
            year = calendar.get(Calendar.YEAR)
            monthOfYear = calendar.get(Calendar.MONTH)
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH)
        }
        initYear = year
        initMonth = monthOfYear
        initDay = dayOfMonth

        mDatePicker = view.findViewById<View>(R.id.datePicker) as DatePicker
        // monthOfYear is zero-based, as Calendar.MONTH is, and passing this makes each change
        // reach onDateChanged.
        mDatePicker!!.init(year, monthOfYear, dayOfMonth, this)
        mDateSetListener = listener
    }

    private fun queryLunarInfo(year: Int, month: Int, dayOfMonth: Int) {
        // month is zero-based, so it is shifted by one for display
        val lunarInfo = queryLunarListener?.invoke(year, month + 1, dayOfMonth) ?: "${year}年${month + 1}月${dayOfMonth}日"
        setTitle(lunarInfo)
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            BUTTON_NEGATIVE -> cancel()
            BUTTON_POSITIVE -> if (null != mDateSetListener) {
                // Clearing focus first commits any value still being edited in the picker's fields
                // before year, month and day are read.
                mDatePicker!!.clearFocus()
                // The month passed here stays zero-based, as the picker reports it.
                mDateSetListener!!.onDateSet(mDatePicker!!, mDatePicker!!.year, mDatePicker!!.month, mDatePicker!!.dayOfMonth)
            }
        }
    }

    override fun onDateChanged(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        queryLunarInfo(year, monthOfYear, dayOfMonth)
        mDatePicker?.init(year, monthOfYear, dayOfMonth, this)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The keys match onSaveInstanceState. Any key missing from the bundle reads as 0.
        val year = savedInstanceState.getInt(YEAR)
        val month = savedInstanceState.getInt(MONTH)
        val day = savedInstanceState.getInt(DAY)
        mDatePicker!!.init(year, month, day, this)
    }

    override fun onSaveInstanceState(): Bundle {
        val state = super.onSaveInstanceState()
        state.putInt(YEAR, mDatePicker!!.year)
        state.putInt(MONTH, mDatePicker!!.month)
        state.putInt(DAY, mDatePicker!!.dayOfMonth)
        return state
    }

    fun setMinDate(l: Long) {
        // The value is a time in milliseconds since the epoch. The call does nothing if the picker
        // is null.
        mDatePicker?.minDate = l
    }

    fun updateDate(year: Int, month: Int, dayOfMonth: Int) {
        // When the date actually changes, the picker notifies onDateChanged, which also refreshes
        // the title.
        mDatePicker!!.updateDate(year, month, dayOfMonth)
    }

    interface OnDateSetListener {
        fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int)
    }

}
