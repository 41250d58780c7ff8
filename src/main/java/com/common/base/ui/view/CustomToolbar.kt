/*
 * Toolbar that, on its first attachment to a window, adds the status bar height to its layout
 * height and to its top padding.
 */
package com.common.base.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.Toolbar
import com.common.util.Utils

class CustomToolbar(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs) {

    var isInit = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The flag keeps a later reattach from growing the height twice.
        if (!isInit){
            init()
            isInit = true
        }

    }

    private fun init(){
        val statusHeight = Utils.getStatusHeight(context)
        layoutParams.height += statusHeight
        setPadding(0, statusHeight, 0, 0)
    }

}
