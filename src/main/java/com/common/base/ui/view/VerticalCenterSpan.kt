package com.common.base.ui.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.style.ReplacementSpan
import androidx.annotation.Px

/**
 * Draws its text at [textSize] (and bold when [isBold]) centred on the line's vertical middle, so a
 * larger number sits level with the smaller text around it.
 */
class VerticalCenterSpan(@Px private val textSize: Int, private val isBold: Boolean) : ReplacementSpan() {

    private fun spanPaint(paint: Paint) = Paint(paint).apply {
        textSize = this@VerticalCenterSpan.textSize.toFloat()
        if (isBold) typeface = Typeface.create(paint.typeface, Typeface.BOLD)
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        spanPaint(paint).measureText(text, start, end).toInt()

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val spanPaint = spanPaint(paint)
        val outer = paint.fontMetricsInt
        val inner = spanPaint.fontMetricsInt
        // Middle of the surrounding text, then the span's baseline placed so its glyphs share it.
        val middle = y + (outer.descent + outer.ascent) / 2f
        canvas.drawText(text, start, end, x, middle - (inner.descent + inner.ascent) / 2f, spanPaint)
    }
}
