/*
 * Shows a percentage as a gradient-filled wave rising from the bottom of a rounded background,
 * with a tip string and the percent text drawn over it. onDraw builds the wave path, then paints
 * the background, the wave and the text in that order, so the text stays on top. The gradient
 * colors and the tip string come from styled attributes read once in init. Setting progress
 * triggers a redraw.
 */
package com.widget.container.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.common.ext.getDimen
import com.meldetro.history.R
import app.calendar.TextDrawUtils
import kotlin.math.min

class VerticalProgressBar(context: Context, attrs: AttributeSet) : View(context, attrs){

    var progress = 0
        set(value) {
            field = value
            invalidate()
        }

    private val mPath = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#f0f0f0") }

    private val tipPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textSize = context.getDimen(R.dimen.sp_8)
    }

    private val percentPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textAlign = android.graphics.Paint.Align.CENTER
        textSize = context.getDimen(R.dimen.sp_12)
    }

    var textColor = Color.BLACK
    private var tipString = ""

    /**
     * Built once, on first use, from the height at that moment; it runs from the top of the view
     * to the bottom and clamps beyond.
     */
    private val linearGradient by lazy {
        LinearGradient(0f, 0f, 0f, height.toFloat(), startColor, endColor, Shader.TileMode.CLAMP)
    }

    private var startColor = Color.parseColor("#fdc2b2")
    private var endColor = Color.parseColor("#e8a2f9")
    private val waveHeight = context.getDimen(com.chad.library.R.dimen.dp_10)

    init {

        context.obtainStyledAttributes(attrs, R.styleable.VerticalProgressBar).apply {
                startColor = getColor(1, startColor)
                endColor = getColor(0, endColor)
                tipString = getString(2) ?: ""
            }.recycle()

        setWillNotDraw(false)
    }

    private val rect = RectF()

    private fun drawBg(canvas: Canvas) {
        val radius = context.getDimen(com.chad.library.R.dimen.dp_10)
        canvas.drawRoundRect(rect, radius, radius, bgPaint)
    }

    private fun drawDisplay(canvas: Canvas) {
        // The tip text keeps textColor's hue, saturation and value but uses alpha 155, so it looks
        // lighter than the percent text.
        tipPaint.color = textColor.let { color ->
            val hsv = FloatArray(3)
            Color.colorToHSV(color, hsv)
            Color.HSVToColor(155, hsv)
        }
        percentPaint.color = textColor
        val tipTextHeight = TextDrawUtils.getTextHeight(tipPaint)
        val percentTextHeight = TextDrawUtils.getTextHeight(percentPaint)
        // Half of the height left over once both text heights are removed. The percent baseline
        // goes one and a half tip heights below this point.
        val yOffset = (height - (percentTextHeight + tipTextHeight)) / 2
        TextDrawUtils.measureVertical(tipPaint, 0)
        drawTipText(canvas)
        val baseOffset = TextDrawUtils.measureVertical(percentPaint, 0)
        canvas.drawText("$progress%",
            (width / 2).toFloat(), (baseOffset + yOffset) + (tipTextHeight * 1.5f), percentPaint)
    }

    private fun drawTipText(canvas: Canvas) {

        val percentTextHeight = TextDrawUtils.getTextHeight(percentPaint)

        val layout = StaticLayout.Builder
            .obtain(tipString, 0, tipString.length, tipPaint, measuredWidth)
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .setIncludePad(true)
            .build()

        // Centers the tip layout and percent text as one block, then moves up by one layout
        // height. Example: height 200, layout height 20 and percent height 30 give (200 - 50) / 2
        // - 20 = 55.
        val tipTextOffset = (height - (layout.height + percentTextHeight)) / 2 - layout.height

        canvas.save()
        // 移动到指定位置
        canvas.translate(0f, tipTextOffset.toFloat())
        layout.draw(canvas)
        canvas.restore()
    }

    override fun onDraw(canvas: Canvas) {
        paint.shader = linearGradient

        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        mPath.reset()
        val width = width.toFloat()
        val d = width * 1.0f / 2
        // 初始点x
        val initX = -width

        val conner = context.getDimen(R.dimen.dp_20)
        val tipHeight = context.getDimen(R.dimen.dp_8)

        // Example: height 200 and progress 25 give y = 150. The start point stays at least
        // tipHeight above the bottom, so at 0 progress the wave still shows.
        val progressBarHeight = height - progress / 100f * height // 取得百分比
        mPath.moveTo(initX, min(progressBarHeight, height.toFloat() - tipHeight)) // 起始点 往上移动一小部分

        /*
         * 这里是画一组正弦曲线
         */
        var i = initX
        // Each pass adds a crest and a trough, each half a view width wide and waveHeight tall.
        // Passes run at i = -w, 0 and w, so the wave ends at twice the width.
        while (i < this.width + width) {
            mPath.rQuadTo(d / 2, -waveHeight, d, 0f)
            mPath.rQuadTo(d / 2, waveHeight, d, 0f)
            i += width
        }
        // Returns to the right edge, then follows the bottom corners with radius conner. close
        // joins back to the wave start to enclose the fill.
        mPath.lineTo(width, height - conner)
        mPath.arcTo(width - conner,  height - conner,
            width, height.toFloat(), 0f, 90f,false)

        mPath.lineTo(conner, height.toFloat())
        mPath.arcTo(0f,  height - conner,
            conner, height.toFloat(), 90f, 90f, false)

        mPath.close() // 封闭

        drawBg(canvas)
        canvas.drawPath(mPath, paint)
        drawDisplay(canvas)
    }
}
