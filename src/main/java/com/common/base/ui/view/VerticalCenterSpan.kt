package com.common.base.ui.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.style.ReplacementSpan

/**
 * Draws its text at [textSize] px (bold if asked), centred vertically on the line it sits in.
 */
class VerticalCenterSpan(private val textSize: Int, private val isBold: Boolean) : ReplacementSpan() {

    private fun paintOf(paint: Paint) = Paint(paint).also {
        it.textSize = textSize.toFloat()
        if (isBold) it.typeface = Typeface.create(it.typeface, Typeface.BOLD)
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int =
        paintOf(paint).measureText(text, start, end).toInt()

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val p = paintOf(paint)
        val fm = p.fontMetrics
        val baseline = (top + bottom) / 2f - (fm.ascent + fm.descent) / 2f
        canvas.drawText(text, start, end, x, baseline, p)
    }
}
