/*
 * Grows this RelativeLayout by the status bar height on its first attachment, padding its top so
 * the children sit below the status bar.
 */
package com.common.base.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.common.util.Utils

class CustomStatusParentView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {


    private fun init() {
        val statusHeight = Utils.getStatusHeight(context)
        layoutParams.height += statusHeight
        setPadding(0, statusHeight, 0, 0)


    }

    var isInit = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // isInit stops a detach and reattach from adding the height and padding a second time.
        if (!isInit) {
            init()
            isInit = true
        }
    }


}
