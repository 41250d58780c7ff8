package com.common.picker

import android.content.Context
import android.util.AttributeSet

/**
 * The date picker of [DatePickerDialog]: the framework picker, with a change listener that gets this
 * picker.
 */
class DatePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    android.widget.DatePicker(context, attrs) {

    interface OnDateChangedListener {
        fun onDateChanged(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int)
    }

    fun init(year: Int, monthOfYear: Int, dayOfMonth: Int, listener: OnDateChangedListener?) {
        super.init(year, monthOfYear, dayOfMonth) { _, y, m, d -> listener?.onDateChanged(this, y, m, d) }
    }
}
