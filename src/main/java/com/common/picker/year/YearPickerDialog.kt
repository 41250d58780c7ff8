package com.common.picker.year

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import com.common.picker.R
import java.util.Calendar

/**
 * 选择年份的dialog
 */
class YearPickerDialog(
    context: Context, @StyleRes themeResId: Int, listener: OnDateSetListener?,
    calendar: Calendar?, year: Int
) : AlertDialog(context, themeResId), DialogInterface.OnClickListener,
    YearPicker.OnDateChangedListener {
    /**
     * Bundle key for the selected year, written in onSaveInstanceState and read back in
     * onRestoreInstanceState.
     */
    private val YEAR = "year"
    var initYear = 0
    private var mDatePicker: YearPicker? = null
    private var mDateSetListener: OnDateSetListener? = null
    private var mTitle: String? = null
    var isInit = false

    /**
     * @param context
     * @param themeResId the resource ID of the theme against which to inflate
     * this dialog, or `0` to use the parent
     * `context`'s default alert dialog theme
     * @param listener   How the parent is notified that the date is set.
     * @param year       The initial year of the dialog.
     */
    constructor(
        context: Context,
        @StyleRes themeResId: Int,
        listener: OnDateSetListener?,
        year: Int
    ) : this(context, themeResId, listener, null, year) {
    }

    /**
     * Using for current date.
     * @param context
     */
    constructor(context: Context) : this(
        context, 0, null, Calendar.getInstance(),
        -1
    )

    /**
     * @param context
     * @param themeResId the resource ID of the theme against which to inflate
     * this dialog, or `0` to use the parent
     * `context`'s default alert dialog theme
     */
    constructor(context: Context, @StyleRes themeResId: Int) : this(
        context,
        themeResId,
        null,
        Calendar.getInstance(),
        -1
    )

    /**
     * @param context
     * @param year       The initial year of the dialog.
     * @param listener   How the parent is notified that the date is set.
     */
    constructor(context: Context, year: Int, listener: OnDateSetListener?) : this(
        context,
        0,
        listener,
        null,
        year
    )

    /**
     * Both buttons route to this dialog's onClick. A non-null calendar takes precedence over the
     * year argument, so the context-only constructors open on the current calendar year and their
     * -1 is never used.
     */
    init {
        val context1 = this.context
        val inflater = LayoutInflater.from(context1)
        val view = inflater.inflate(R.layout.year_picker_dialog, null)
        setView(view)
        setButton(BUTTON_POSITIVE, context1.getString(R.string.msg_positive), this)
        setButton(BUTTON_NEGATIVE, context1.getString(R.string.msg_cancel), this)
        var initYear = year
        if (calendar != null) {
            initYear = calendar[Calendar.YEAR]
        }
        // Kept in a property so the starting year can be read after construction. The local copy
        // above shadows it until this assignment.
        this.initYear = initYear
        mDatePicker = view.findViewById<View>(R.id.datePicker) as YearPicker?
        mDatePicker!!.init(initYear, this)
        this.mDateSetListener = listener
    }

    /**
     * Negative cancels the dialog. Positive reports the picker's year only when a listener is set;
     * with none, the button just closes the dialog.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            BUTTON_NEGATIVE -> {
                cancel()
            }
            BUTTON_POSITIVE -> if (null != mDateSetListener) {
                mDatePicker!!.clearFocus()
                mDateSetListener!!.onDateSet(mDatePicker!!.year)
            }
        }
    }

    /**
     * Only the year is used. The month and day arguments are ignored, and the picker is
     * re-initialised with this dialog as its listener again.
     */
    override fun onDateChanged(picker: YearPicker, year: Int, month: Int, dayOfMonth: Int) {
        mDatePicker?.init(year, this)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Bundle.getInt returns 0 when the key is absent, so a state saved without it restores
        // year 0.
        val year = savedInstanceState.getInt(YEAR)
        mDatePicker!!.init(year, this)
    }

    override fun onSaveInstanceState(): Bundle {
        val state = super.onSaveInstanceState()
        state.putInt(YEAR, mDatePicker!!.year)
        return state
    }

    fun setMinDate(minDate: Long) {
        mDatePicker?.setMinDate(minDate)
    }

    fun setOnDateSetListener(mDateSetListener: OnDateSetListener?) {
        this.mDateSetListener = mDateSetListener
    }

    fun updateDate(year: Int, month: Int, dayOfMonth: Int) {
        mDatePicker!!.updateDate(year, month, dayOfMonth)
    }

    interface OnDateSetListener {
        fun onDateSet(year: Int)
    }
}
