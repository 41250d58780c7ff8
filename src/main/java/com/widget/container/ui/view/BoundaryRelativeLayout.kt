/*
 * A RelativeLayout that passes measurement straight to its superclass, so it sizes itself like a
 * plain RelativeLayout.
 */
package com.widget.container.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class BoundaryRelativeLayout(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        minimumWidth
    }
}
