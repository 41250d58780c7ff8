/*
 * Draws the current month as a grid that fills the whole view: a weekday header of fixed
 * weekHeight, then lineCount equal rows sharing the remaining height. In Chinese locales each day
 * number also gets a lunar or festival label below it. onMeasure runs calcDate to set lineCount,
 * and onDraw reads it through dayLineHeight. drawDate walks the cells, paints today's background
 * through drawCurrentBg and passes each drawn day's position to drawLunar, which looks up
 * wrapDayInfoData. On every draw, calcScale rescales the text sizes by the view width over a
 * reference dimension, and the colors of past days, lunar labels and the weekday row all come from
 * the base color set by setColor.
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

/**
 * 显示当月日期及农历的日历视图
 */
class CustomLunarCalendarView(context: Context, attrs: AttributeSet) : View(context, attrs) {

    companion object {
        const val TYPE_LUNAR = 1
        const val TYPE_SOLAR = 2
    }

    private val weekPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // 星期颜色
        textSize = context.getDimen(R.dimen.sp_12);color = Color.BLACK; textAlign = Paint.Align.CENTER
        isFakeBoldText = true
    }

    private val dayPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // 数字颜色
        textSize = context.getDimen(R.dimen.sp_10);color = Color.BLACK;textAlign =
        Paint.Align.CENTER
    }

    private val lunarPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // 农历文字颜色
        textSize = context.getDimen(R.dimen.sp_7)
        val hsv = FloatArray(3)
        Color.colorToHSV(Color.BLACK,hsv)
        // Lunar text starts as black with alpha 155 of 255; setColor and drawLunar replace this
        // color later.
        val alphaColor = Color.HSVToColor(155, hsv);
        color = alphaColor
        textAlign = Paint.Align.CENTER
    }

    /**
     * Unscaled size; drawDate writes it times calcScale into dayPaint on each draw.
     */
    private val dayTextSize = context.getDimen(R.dimen.sp_14) // 数字文字大小
    /**
     * Unscaled size; drawLunar writes it times calcScale into lunarPaint.
     */
    private val lunarTextSize = context.getDimen(R.dimen.sp_8) // 农历文字大小
    private var color = Color.BLACK
    /**
     * TYPE_LUNAR makes drawCurrentBg draw the bitmap behind today; any other value draws a circle
     * instead.
     */
    var type = TYPE_LUNAR

    private val weekHeight = context.getDimen(R.dimen.dp_18) // 星期所在的高度
    /**
     * In Chinese locales this value, times calcScale, lifts the day-number baseline to leave room
     * for the lunar line.
     */
    private val lineSpace = context.getDimen(R.dimen.dp_4)
    private val calendar = Calendar.getInstance()
    /**
     * Checked once and cached; it decides whether drawDate draws lunar labels and moves the
     * baseline.
     */
    private val isChina by lazy { LocaleUtils.isChinese(context) }
    /**
     * Set by calcDate during measure; dayLineHeight divides the space below the header by it.
     */
    private var lineCount = 0
    private val week by lazy { if (LocaleUtils.isChinese(context)) listOf("日", "一", "二", "三", "四", "五", "六") else WeekdayNames.WEEK_NAMES_SHORT }
    private val currentDayRect = RectF()
    /**
     * Reused for each cell; drawLunar only uses its horizontal centre.
     */
    private val dayRect = RectF()

    private val lunarBitmap by lazy { BitmapFactory.decodeResource(context.resources, R.drawable.img_widget_calendar_lunar_week1) }

    init {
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
        // For a 28-day month starting on Sunday, firstDayWeek is 0, so 28 - 7 = 21; ceil(21 / 7) =
        // 3 more rows plus the first gives lineCount 4.
        val infoSize = calendar.getActualMaximum(Calendar.DATE) - (7 - firstDayWeek)
        val surplus = ceil(infoSize * 1.0 / 7).toInt()
        lineCount = surplus + 1
    }

    /**
     * 绘制星期
     */
    private fun drawWeek(canvas: Canvas) {
        // Reapplies the base color on each draw so the header always matches setColor.
        weekPaint.color = color

        var nextLeft = contentLeft
        val cellWidth = realWidth / week.size // 每一天的宽度
        // realTop is 0 here, so the header band starts at the top edge of the view.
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
        calendar.time = Date(System.currentTimeMillis())
        val currentDay = calendar.get(Calendar.DATE)
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        var nextLeft = contentLeft
        // contentLeft is 0, so the full view width is split into one column per label.
        val cellWidth = 1f * realWidth / week.size
        val firstDayWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1 // 0为周日
        val maxDay = calendar.getActualMaximum(Calendar.DATE)
        var day = 1
        // Must run before dayLineHeight and the baseline are measured, because the baseline
        // depends on the scaled size.
        dayPaint.textSize = dayTextSize * calcScale()
        // For a 300 px tall view with a 36 px header and lineCount 5, each row is (300 - 36) / 5 =
        // 52.8 px.
        val cellHeight = dayLineHeight
        var nextTop = realTop
        // Goes up only for drawn cells and only after the end-of-month check, so it equals day - 1
        // and entry 0 of wrapDayInfoData belongs to day 1.
        var index = 0
        for (i in 0 until lineCount) { // 每周
            var baseline = TextDrawUtils.measureVertical(dayPaint, cellHeight.toInt()) + nextTop + weekHeight
            // Raises the number so the lunar label, placed below this baseline, fits in the same
            // cell.
            if (isChina) baseline -= lineSpace * calcScale()
            for (j in 0 until 7) { // 遍历每天
                if (i == 0 && j < firstDayWeek) nextLeft += cellWidth
                else {
                    if (day < currentDay) {
                        // 降低透明度
                        val hsv = FloatArray(3)
                        Color.colorToHSV(color,hsv);
                        // Past days use the base color with alpha 102 of 255.
                        val alphaColor = Color.HSVToColor(102, hsv);
                        dayPaint.color = alphaColor
                    } else if (day == currentDay) {
                        currentDayRect.set(nextLeft, nextTop + weekHeight, nextLeft + cellWidth, nextTop + weekHeight + cellHeight)
                        drawCurrentBg(canvas, currentDayRect)
                        // Set after drawCurrentBg because that method leaves its own background
                        // color in dayPaint.
                        dayPaint.color = Color.WHITE
                    } else dayPaint.color = color
                    dayRect.set(nextLeft, nextTop + weekHeight, nextLeft + cellWidth, nextTop + weekHeight + cellHeight)
                    if (isChina) { // 如果是中文，才显示农历
                        // The lunar label goes first and the day number is drawn over it.
                        drawLunar(index, canvas, dayRect, baseline, day == currentDay)
                        canvas.drawText(day.toString(), nextLeft + cellWidth / 2, baseline, dayPaint)
                    } else {
                        canvas.drawText(day.toString(), nextLeft + cellWidth / 2, baseline, dayPaint)
                    }
                    nextLeft += cellWidth
                    day++
                    if (day >= maxDay + 1) break
                    index++
                }
            }
            nextLeft = contentLeft
            nextTop += cellHeight
        }

    }

    /**
     * 绘制农历
     */
    private fun drawLunar(index: Int, canvas: Canvas, rect: RectF, baseline: Float, isToday: Boolean) {
        val textHeight = TextDrawUtils.getTextHeight(lunarPaint)
        lunarPaint.textSize = lunarTextSize * calcScale()
        val space = context.getDimen(R.dimen.dp_1) * calcScale()
        // Puts the lunar line below the day number's baseline, lowered further by the scaled dp_1
        // space.
        val dayLunarBaseline = TextDrawUtils.measureVertical(lunarPaint, textHeight.toInt()) + baseline + space
        if (isToday) { // 当前日期的农历为白色

            val hsv = FloatArray(3)
            Color.colorToHSV(Color.WHITE,hsv);
            // Today's label is white with alpha 155 so it stands out on today's background; other
            // days use the base color with the same alpha.
            val alphaColor = Color.HSVToColor(155, hsv);
            lunarPaint.color = alphaColor
        } else {
            val hsv = FloatArray(3)
            Color.colorToHSV(color,hsv);
            val alphaColor = Color.HSVToColor(155, hsv);
            lunarPaint.color =alphaColor
        }
        // If the list is null or has no entry at this index, no label is drawn for the day.
        val weekInfo = wrapDayInfoData?.getOrNull(index)
        if (weekInfo != null) {
            var dayLunar = weekInfo.dayInfo?.lunarDay ?: ""
            val isRestFestival = weekInfo.isRest && weekInfo.festival.isNotEmpty()
            // isRestFestival already needs a non-empty festival, so any non-empty festival
            // replaces the lunar day text.
            if (isRestFestival || weekInfo.festival.isNotEmpty()) {
                dayLunar = weekInfo.festival
            }
            // A rest day with a festival gets its own color at alpha 155, which overrides the
            // white used for today.
            if (isRestFestival) {
                val hsv = FloatArray(3)
                Color.colorToHSV(Color.parseColor("#00897B"),hsv);
                val alphaColor = Color.HSVToColor(155, hsv);
                lunarPaint.color = alphaColor
            }
            canvas.drawText(dayLunar, rect.centerX(), dayLunarBaseline, lunarPaint) // 绘制农历
        }
    }

    /**
     * 绘制当前日的背景
     */
    private fun drawCurrentBg(canvas: Canvas, rect: RectF) {
        val circlePadding = context.getDimen(R.dimen.dp_2)
        dayPaint.color = Color.GREEN
        if (type == TYPE_LUNAR) {
            dayPaint.color=Color.parseColor("#ff3b30")
            val src = Rect(0, 0, lunarBitmap.width, lunarBitmap.height)
            // Width of the destination: the bitmap height scaled by the cell width over the bitmap
            // width. For a 40×60 bitmap in a 50 px cell, this is 75, and the height spans the
            // cell.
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
        get() = 0f

    /**
     * 日期盒子高度
     */
    private val dayLineHeight: Float
        get() = (height - weekHeight) / lineCount

    /**
     * 内容左间距
     */
    private val contentLeft: Float
        get() = 0f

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
     * Lunar text gets the same hue with alpha 155. Nothing is invalidated here, so the change
     * appears on the next draw.
     */
    fun setColor(color :Int){
        weekPaint.color =color
        dayPaint.color=color
        val hsv = FloatArray(3)
        Color.colorToHSV(color,hsv);
        val alphaColor = Color.HSVToColor(155, hsv);
        lunarPaint.color = alphaColor
        this.color=color
    }

    /**
     * Ratio of the current width to a reference dimension: a 600 px view against a 300 px
     * reference gives 2. Before layout, the width is 0, so the scale is 0.
     */
    private fun calcScale(): Float {
        val size = context.getDimen(R.dimen.dp_263)
        return width / size
    }


}
