/*
 * A counter control with minus and plus buttons that step a count between zero and maxCount, and
 * an EditText that shows the count. Every change goes through the count setter, which caps the
 * value at maxCount and calls refresh. refresh notifies the listener only when the value differs
 * from the last one it sent. On save, count and maxCount go into a Bundle inside CustomSaveState;
 * on restore, they are written back through the same setters.
 */
package com.widget.container.ui.view

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.meldetro.history.R

class PlusSubButton (context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Only the upper bound is applied here; the floor of zero is applied in sub. With maxCount 8,
     * setting 12 stores 8.
     */
    var count: Int = 0
        set(value) {
            field = value
            if(field > maxCount) {
                field = maxCount
            }
            refresh()
        }

    var maxCount: Int = 8
        set(value) {
            field = value
            if(count > field) {
                count = field
                refresh()
            }
        }

    var onCountChangeListens: ((Int)->Unit) ?= null

    private var displayCountView: EditText? = null
    private var btnSub: View? = null
    private var btnPlus: View? = null

    // 记录最后发送的数据
    private var lastSendCount = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.plus_sub_button, this)
    }

    private fun genderState(): Bundle {
        val bundle = Bundle()
        bundle.putInt("_count", count)
        bundle.putInt("_max_count", maxCount)
        return bundle
    }

    private fun listens() {
        btnSub?.setOnClickListener { sub() }

        btnPlus?.setOnClickListener { plus() }
    }

    private fun refresh() {

        // lastSendCount starts at 0, so a first count of 0 fires nothing. The text field is
        // updated on every call whether or not the listener fired.
        if(lastSendCount != count) {
            onCountChangeListens?.invoke(count)
            lastSendCount = count
        }

        displayCountView?.setText(count.toString())
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Until these lookups run, the references are null: count changes update no text and the
        // buttons have no click handling.
        displayCountView = findViewById(R.id.edit_display_count)
        btnSub = findViewById(R.id.btn_sub)
        btnPlus = findViewById(R.id.btn_plus)
        listens()
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if(state !is CustomSaveState){
            super.onRestoreInstanceState(state)
            return
        }
        if(state.bundle is Bundle){
            val bundle: Bundle = state.bundle as Bundle
            count = bundle.getInt("_count")
            maxCount = bundle.getInt("_max_count")
        }
        super.onRestoreInstanceState(state)
    }

    override fun onSaveInstanceState(): Parcelable? {
        val saveState = CustomSaveState(super.onSaveInstanceState())
        saveState.bundle = genderState()
        return saveState
    }

    fun reset() {
        count = 0
        refresh()
    }

    private fun plus() {
        count += 1
        if (count >= maxCount) count = maxCount
        refresh()
    }

    private fun sub() {
        count -= 1; if (count <= 0) count = 0
        refresh()
    }
}
