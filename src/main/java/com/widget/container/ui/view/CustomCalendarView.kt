/*
 * Draws a grid for the current month: a row of weekday labels, then rows of day numbers, with
 * earlier days faded and today in white over a bitmap or circle background. onMeasure runs
 * calcDate to work out how many rows the month needs. onDraw then reads that lineCount in drawDate
 * and in the realTop getter, which centres the header and rows vertically inside a horizontal
 * margin of 10% per side. Both calcDate and drawDate reset the shared calendar to the current time
 * and move it to the 1st of the month. The color given to setColor drives the weekday row and the
 * day numbers.
 */
package com.widget.container.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.calendar.TextDrawUtils
import app.lunar.WeekdayNames
import com.common.ext.getDimen
import com.meldetro.history.R
import com.widget.container.data.member.WrapDayInfo
import locale.LocaleUtils
import java.util.Calendar
import java.util.Date
import kotlin.math.ceil

class CustomCalendarView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    companion object {
        const val TYPE_LUNAR = 1
        const val TYPE_SOLAR = 2
    }

    private val weekPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK;textAlign = Paint.Align.CENTER
        // Chinese labels use the larger sp_12 size and other locales use sp_6.
        if (LocaleUtils.isChinese(context)) textSize = context.getDimen(R.dimen.sp_12)
        else textSize = context.getDimen(R.dimen.sp_6)
    }

    private val dayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = context.getDimen(R.dimen.sp_10);color = Color.BLACK;textAlign =
        Paint.Align.CENTER
    }
    /**
     * Base color for day numbers; drawDate fades it for past days and replaces it with white for
     * today.
     */
    private var color = Color.BLACK
    /**
     * TYPE_LUNAR makes drawCurrentBg draw the bitmap behind today; any other value draws a circle
     * instead.
     */
    var type = TYPE_LUNAR

    private val weekHeight = context.getDimen(R.dimen.dp_30)
    /**
     * dayLineHeight adds this to the day text height to give each row its height.
     */
    private val lineSpace = context.getDimen(R.dimen.dp_4)
    private val calendar = Calendar.getInstance()
    /**
     * Number of day rows, set by calcDate during measure; it stays zero until the first measure
     * pass.
     */
    private var lineCount = 0
    private val week by lazy { if (LocaleUtils.isChinese(context)) listOf("日", "一", "二", "三", "四", "五", "六") else WeekdayNames.WEEK_NAMES_SHORT }
    private val currentDayRect = RectF()
    private val lunarBitmap by lazy { BitmapFactory.decodeResource(context.resources, R.drawable.img_widget_calendar_lunar_week1) }

    init {
        // Makes sure onDraw is called for this view.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        drawWeek(canvas)
        drawDate(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // lineCount is recomputed only here, so it reflects the month at the last measure pass.
        calcDate()
    }

    /**
     * 计算日期
     */
    private fun calcDate() {
        calendar.time = Date(System.currentTimeMillis())
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so this counts the empty cells before day 1 in
        // a row that starts on Sunday.
        val firstDayWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1 // 0为周日
        // Days left after the first row. For a 31-day month starting on Wednesday, firstDayWeek is
        // 3, so 31 - 4 = 27; ceil(27 / 7) = 4 more rows plus the first row gives lineCount 5.
        val infoSize = calendar.getActualMaximum(Calendar.DATE) - (7 - firstDayWeek)
        val surplus = ceil(infoSize * 1.0 / 7).toInt()
        lineCount = surplus + 1
    }

    /**
     * 绘制星期
     */
    private fun drawWeek(canvas: Canvas) {
        var nextLeft = contentLeft
        // Splits the content width into one column per label; for a 500 px view, the 400 px
        // content width gives about 57 px per column.
        val cellWidth = realWidth / week.size
        val baseline = TextDrawUtils.measureVertical(weekPaint, weekHeight.toInt()) + realTop
        for (item in week) {
            canvas.drawText(item, cellWidth / 2 + nextLeft, baseline, weekPaint)
            nextLeft += cellWidth
        }
    }

    /**
     * 绘制日期
     */
    @SuppressLint("DrawAllocation")
    private fun drawDate(canvas: Canvas) {
        // Reads today's date before moving to the 1st, because currentDay must come from the real
        // date.
        calendar.time = Date(System.currentTimeMillis())
        val currentDay = calendar.get(Calendar.DATE)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        var nextLeft = contentLeft
        val cellWidth = 1f * realWidth / week.size
        val firstDayWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1 // 0为周日
        val maxDay = calendar.getActualMaximum(Calendar.DATE)
        var day = 1
        val cellHeight = dayLineHeight
        var nextTop = realTop
        for (i in 0 until lineCount) {
            val baseline = TextDrawUtils.measureVertical(dayPaint, cellHeight.toInt()) + nextTop + weekHeight
            for (j in 0 until 7) {
                // In the first row, cells before the month's starting weekday are skipped without
                // drawing.
                if (i == 0 && j < firstDayWeek) nextLeft += cellWidth
                else {
                    // Past days use the base color with alpha 102 of 255; the HSV round trip drops
                    // any alpha the base color had.
                    if (day < currentDay) {
                        // 降低透明度


                        val hsv = FloatArray(3)
                        Color.colorToHSV(color,hsv);

                        val corlor= Color.HSVToColor(102, hsv);
                        dayPaint.color = corlor
                    } else if (day == currentDay) {
                        // The background is drawn before the number, so the number stays on top.
                        currentDayRect.set(nextLeft, nextTop + weekHeight, nextLeft + cellWidth, nextTop + weekHeight + cellHeight)
                        drawCurrentBg(canvas, currentDayRect)
                        // Set after drawCurrentBg because that method leaves its own background
                        // color in dayPaint.
                        dayPaint.color = Color.WHITE
                    }else dayPaint.color =color
                    canvas.drawText(day.toString(), nextLeft + cellWidth / 2, baseline, dayPaint)
                    nextLeft += cellWidth
                    day++
                    if (day >= maxDay + 1) break
                }
            }
            // Resets the column position for the next row.
            nextLeft = contentLeft
            nextTop += cellHeight
        }
    }

    /**
     * 绘制当前日的背景
     */
    private fun drawCurrentBg(canvas: Canvas, rect: RectF) {
        val circlePadding = context.getDimen(R.dimen.dp_2)
        dayPaint.color=Color.GREEN
        if (type==TYPE_LUNAR) {
            dayPaint.color= Color.parseColor("#ff3b30")
            val src = Rect(0, 0, lunarBitmap.width, lunarBitmap.height)
            // Width of the destination: the bitmap height scaled by the cell width over the bitmap
            // width. For a 40×60 bitmap in a 50 px cell, this is 60 × 50 / 40 = 75, and the height
            // spans the cell.
            val drawBitmapRectHeight = (src.height() * rect.width() / src.width()).toFloat()
            val dest = RectF(rect.left,  rect.top, rect.left + drawBitmapRectHeight,  rect.bottom)
            canvas.drawBitmap(lunarBitmap, src, dest, dayPaint)
        } else {
            dayPaint.color=Color.parseColor("#ff3b30")
            // The radius is half the cell width minus twice the dp_2 padding.
            canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2 - 2 * circlePadding, dayPaint)
        }
    }

    /**
     * 星期所在高度
     */
    private val realTop: Float
        get() = (this.height - (this.lineCount * this.dayLineHeight + this.weekHeight)) / 2

    /**
     * 日期盒子高度
     */
    private val dayLineHeight: Float
        get() = TextDrawUtils.getTextHeight(dayPaint) + lineSpace

    /**
     * 内容左间距
     */
    private val contentLeft: Float
        get() = width * 0.1f

    /**
     * 实际宽度
     */
    private val realWidth: Float
        get() = (width - 2 * contentLeft)

    var wrapDayInfoData: List<WrapDayInfo>? = null
        set(value) {
            field = value
            invalidate() // 设置后重绘
        }

    /**
     * Updates both paints and the stored base color but does not invalidate, so the change appears
     * on the next draw.
     */
    fun setColor(color :Int){
        weekPaint.color =color
        dayPaint.color=color
        this.color=color
    }
}
