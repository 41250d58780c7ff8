/*
 * Draws a colored rounded border whose look depends on stokeInfo.type. For type 13, drawBg fills
 * the whole view as a rounded rectangle. The XOR pass in onDraw then paints an inset rounded
 * rectangle over it, so the overlap cancels and leaves a border stokeWidth thick. drawBg's result
 * decides whether that inner pass runs; a null stokeInfo or an unmatched type draws nothing.
 */
package com.widget.container.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Xfermode
import android.util.AttributeSet
import android.view.View
import com.common.ext.getDimen
import com.widget.container.data.member.EditWidgetInfo

class StokeView (context: Context, attrs: AttributeSet): View(context, attrs) {
    
    private val mPorterDuffMode = PorterDuff.Mode.XOR
    private val xfermode: Xfermode = PorterDuffXfermode(mPorterDuffMode)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = 0
    }
    var radius: Float = context.getDimen(com.chad.library.R.dimen.dp_10)
    var stokeWidth = context.getDimen(com.meldetro.history.R.dimen.dp_7)

    var stokeInfo: EditWidgetInfo ?= null
        set (value) {
            field = value
            invalidate()
        }
    init {
        setWillNotDraw(false)
        // XOR compositing combines with the pixels already drawn, so the view renders into its own
        // software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    private val rectF: RectF = RectF()
    private val smallRectF = RectF()

    private fun drawBg(canvas: Canvas): Boolean {
        val stokeInfo = stokeInfo ?: return false
        rectF.set(0f, 0f, width.toFloat(), height.toFloat())
        when(stokeInfo.type) {
            // Type 11 skips the outer fill but still lets onDraw run the inner XOR pass with the
            // paint's current color.
            11 -> {
                return true
            }
            13 -> { // 圆角
                paint.color = stokeInfo.color
                canvas.drawRoundRect(rectF, radius, radius, paint)
                paint.xfermode = xfermode
                return true
            }
        }
        return false
    }

    override fun onDraw(canvas: Canvas) {
        val drawResult = drawBg(canvas)
        // Example: a 100 by 60 view with stokeWidth 7 gives an inner rect from 7,7 to 93,53.
        smallRectF.set(stokeWidth, stokeWidth,
            width - stokeWidth, height - stokeWidth)
        if(drawResult) {
            paint.xfermode = xfermode
            canvas.drawRoundRect(smallRectF, radius, radius, paint)
            paint.xfermode = null
        }
    }
}
