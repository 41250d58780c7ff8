package com.widget.container.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A colour palette: hue runs left to right, white fades in toward the top and black toward the
 * bottom. Touching it reports the colour under the finger to the listener set by setPickerColor.
 */
class ColorPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val huePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val shadePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var listener: ((Int) -> Unit)? = null

    fun setPickerColor(listener: (Int) -> Unit) {
        this.listener = listener
    }

    /**
     * The colour at (x, y) of a palette width by height.
     */
    fun colorAt(x: Float, y: Float): Int {
        val w = width.coerceAtLeast(1)
        val h = height.coerceAtLeast(1)
        val hue = (x.coerceIn(0f, w.toFloat()) / w) * 360f
        val level = y.coerceIn(0f, h.toFloat()) / h
        // The upper half goes from white to the pure hue, the lower half from it to black.
        val hsv = if (level < 0.5f) floatArrayOf(hue, level * 2, 1f) else floatArrayOf(hue, 1f, (1 - level) * 2)
        return Color.HSVToColor(hsv)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val hues = IntArray(7) { Color.HSVToColor(floatArrayOf(it * 60f, 1f, 1f)) }
        huePaint.shader = LinearGradient(0f, 0f, w.toFloat(), 0f, hues, null, Shader.TileMode.CLAMP)
        shadePaint.shader = LinearGradient(
            0f, 0f, 0f, h.toFloat(), intArrayOf(Color.WHITE, Color.TRANSPARENT, Color.BLACK), null, Shader.TileMode.CLAMP
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), huePaint)
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), shadePaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                listener?.invoke(colorAt(event.x, event.y))
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
