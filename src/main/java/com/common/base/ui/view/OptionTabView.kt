/*
 * Draws a two-option tab strip: a rounded fillColor background with one half filled over in
 * unSelectColor, so only the selected half keeps fillColor. Colors, radius and inset come from
 * option_tab attributes over code defaults. The select setter flags the matching child and
 * invalidates, and onDraw picks the covered half from the stored index.
 */
package com.common.base.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.LinearLayout
import com.common.library.R
import com.common.util.Utils

class OptionTabView(context: Context, attributes: AttributeSet) : LinearLayout(context, attributes) {



    /**
     * Read only when init builds the background, so assigning it later leaves the background
     * unchanged.
     */
    var fillColor: Int = Color.parseColor("#F8D58E")

    /**
     * Copied into mPaint in init only, so later assignments don't change the drawn color.
     */
    var unSelectColor = Color.BLUE
    var lineSize = 1
    var radius = 0f
    private var mSelect = 0
    private lateinit var mPaint: Paint

    init {

        radius = Utils.dip2px(context,5f).toFloat()
        mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        lineSize = Utils.dip2px(context,1f)

        // Attributes fall back to the defaults set above, e.g. radius stays 5dp in pixels.
        val array = context.obtainStyledAttributes(attributes, R.styleable.option_tab)
        radius = array.getDimension(R.styleable.option_tab_option_radius, radius)
        fillColor = array.getColor(R.styleable.option_tab_selectColor, fillColor)
        unSelectColor = array.getColor(R.styleable.option_tab_unSelectColor, unSelectColor)
        lineSize = array.getDimensionPixelSize(R.styleable.option_tab_lineSize, lineSize)
        mPaint.color = unSelectColor
        array.recycle()
        background = createBgDrawable()
        setWillNotDraw(false)
        // Children inflated from XML are added after construction, so here only 0 is stored, as
        // the select setter would.
        mSelect = 0
    }

    private fun createBgDrawable(): Drawable {
        val drawable = GradientDrawable()
        drawable.setColor(fillColor)
        drawable.cornerRadius = radius
        return drawable
    }


    /**
     * Child i is selected only when i equals the new value, so 1 selects the second child; with no
     * children the value is only stored and no redraw is asked.
     */
    var select: Int
        set(value) {
            mSelect = value
            if (childCount == 0) return

            for (i in 0 until childCount) {
                val childAt = getChildAt(i)
                childAt.isSelected = i == mSelect
            }
            invalidate()
        }
        get() = mSelect

    /**
     * With width 200, height 40 and lineSize 1, the path runs from (100,1) down to (100,39), left
     * to the bottom-left arc, up the left edge, around the top-left arc, then closes.
     */
    fun drawLeft(canvas: Canvas) {

        val path = Path()
        path.moveTo(0f, 0f)
        val left = lineSize.toFloat()
        val top = lineSize.toFloat()
        val centerX = width / 2f
        val bottom = (height - lineSize).toFloat()
        path.moveTo(centerX, top)
        path.lineTo(centerX, bottom)
        path.lineTo(radius, bottom)
        path.arcTo(RectF(left, bottom - radius * 2f, radius * 2f, bottom), 90f, 90f)
        path.lineTo(left, top)
        path.arcTo(RectF(left, top, radius * 2f, radius * 2f), -180f, 90f)
        path.close()
        canvas.drawPath(path, mPaint)

    }

    fun drawRight(canvas: Canvas) {
        val right = (width - lineSize).toFloat()
        val top = lineSize.toFloat()
        val centerX = (width/2).toFloat()
        val bottom = (height - lineSize).toFloat()
        val path = Path()
        path.moveTo(centerX, top)
        path.lineTo(right - radius, top)
        path.arcTo(RectF(right - radius * 2f, top, right, top + radius * 2f), -90f, 90f)
        path.lineTo(right, bottom - radius)
        path.arcTo(RectF(right - 2f * radius, bottom - 2f * radius, right, bottom), 0f, 90f)
        path.lineTo(centerX, bottom)
        path.close()
        canvas.drawPath(path, mPaint)
    }

    /**
     * Index 1 covers the left half; every other value, 0 included, covers the right half.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (mSelect == 1) {
            drawLeft(canvas)
        } else {
            drawRight(canvas)
        }
    }

}
