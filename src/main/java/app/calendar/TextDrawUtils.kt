/*
 * Draws text on a Canvas, horizontally centred on l + r/2. Text longer than one character is
 * stacked one glyph per row and centred vertically. A single character is placed with
 * measureVertical.
 */
package app.calendar

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter

object TextDrawUtils {
    private val DEFAULT_BOOST_FLAGS = PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)


    /**
     * 竖排逐字绘制文本,只有一个字时直接垂直居中绘制
     */
    fun drawVerticalText(canvas: Canvas, paint: Paint, text: String, l: Float, t: Float, r: Float, b: Float, gap: Float) {
        val xCenter = r / 2 + l
        if (text.length > 1) {
            paint.textAlign = Paint.Align.CENTER

            // 1. 计算每个字的高度与总高度
            val charHeight = -paint.fontMetrics.ascent
            val totalGap = (text.length - 1) * gap
            val totalHeight = text.length * charHeight + totalGap

            // 2. 计算垂直居中的起始位置
            val clipStart = (b - totalHeight) / 2 + t

            // 3. 逐个字绘制
            text.map { it.toString() }.forEachIndexed { i, ch ->
                val yPos = i * gap + (i * charHeight + charHeight + clipStart)
                canvas.drawText(ch, xCenter, yPos, paint)
            }
        } else {
            paint.textAlign = Paint.Align.CENTER
            canvas.drawText(text, xCenter, t + measureVertical(paint, b.toInt()), paint)
        }
    }

    /**
     * Puts the ascent-to-descent box in the middle of a span of top pixels: top 100, ascent -30
     * and descent 10 give a baseline of 50+20-10=60. top/2 uses integer division.
     */
    fun measureVertical(paint: Paint, top: Int): Float = (top / 2) + (getTextHeight(paint) / 2) - paint.fontMetrics.descent
    fun getTextHeight(paint: Paint): Float {
        val fontMetrics = paint.fontMetrics
        return fontMetrics.descent - fontMetrics.ascent
    }
}
