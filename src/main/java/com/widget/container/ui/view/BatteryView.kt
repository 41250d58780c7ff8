/*
 * Draws a horizontal battery-style bar with three parts: a rounded background over the measured
 * bounds, a rounded fill whose width is progressNum percent of the view width, and a label showing
 * the rounded percentage. Colors are read once from styled attributes at construction. onMeasure
 * sizes the background rectangle before onDraw uses it. Callers set progressNum directly, and
 * setTextColor recolors the label.
 */
package com.widget.container.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.common.ext.getDimen
import com.common.util.Utils
import com.meldetro.history.R
import app.calendar.TextDrawUtils
import kotlin.math.roundToInt

class BatteryView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private var bgPaint: Paint = Paint()
    private val progressPaint: Paint

    private var mRectF: RectF = RectF()
    private var processRectF: RectF = RectF()
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var progressColor = 0
    private var bgColor = 0
    /**
     * onDraw reads this as a percentage of the view width.
     */
    var progressNum = 0f
    private var maxNum = 0f

    init {
        textPaint.color = Color.BLACK // 设置电量百分比文本颜色
        textPaint.textSize = context.getDimen(R.dimen.sp_7) // 设置电量百分比文本字体大小
        progressPaint = Paint()
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.CircleBarView)
        // Indexes 2 and 1 of the CircleBarView styleable give the fill and background colors,
        // which fall back to green and gray.
        progressColor = a.getColor(2, Color.GREEN)
        bgColor = a.getColor(1, Color.GRAY)
        a.recycle()
        progressNum = 0f
        maxNum = 100f
        mRectF = RectF()
        progressPaint.style = Paint.Style.FILL
        progressPaint.color = progressColor
        progressPaint.isAntiAlias = true
        progressPaint.strokeCap = Paint.Cap.ROUND
        bgPaint = Paint().apply {
            style = Paint.Style.FILL
            color = bgColor
            isAntiAlias = true
            strokeCap = Paint.Cap.ROUND
        }
        // This is needed so that onDraw runs for this view.
        this.setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val dipValue = Utils.dip2px(context, 8f).toFloat()
        canvas.drawRoundRect(mRectF, dipValue, dipValue, bgPaint) // 背景


        // For example, a width of 200 and progressNum 35 give a fill 70 px wide from the left
        // edge.
        processRectF.set(0f, 0f, (width * progressNum).div(100), height.toFloat())
        canvas.drawRoundRect(processRectF, dipValue, dipValue, progressPaint) // 电量


        val baseline = TextDrawUtils.measureVertical(textPaint, height)
        // The label sits 4 dp from the left, at a baseline TextDrawUtils computes from the view
        // height.
        canvas.drawText("电量:  ${progressNum.roundToInt()}%", context.getDimen(com.chad.library.R.dimen.dp_4), baseline, textPaint) //绘制电量百分比文本

    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = MeasureSpec.getSize(heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(width, height)
        // The spec sizes are used whatever their mode, so the background spans the whole measured
        // area.
        mRectF[0f, 0f, width.toFloat()] = height.toFloat()
    }


    fun setTextColor(color: Int) {
        textPaint.color = color
        invalidate()
    }


}
