/*
 * Builds styled text by appending a string to a fresh SpannableStringBuilder and setting spans
 * over the half-open range [start, end). The spans can be colour, clickable colour, absolute pixel
 * size with optional bold, and optional VerticalCenterSpan. Each call owns its builder, so calls
 * share no state. Every overload requires 0 <= start <= end <= content.length, otherwise setSpan
 * throws.
 */
package com.common.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.Px
import com.common.base.ui.view.VerticalCenterSpan

object SpanUtil {
    /**
     * 富文本颜色 高亮处理
     */
    fun getClickSpan(
        @ColorInt
        color: Int,
        content: String,
        start: Int,
        end: Int,
        click: () -> Unit
    ): CharSequence {
        // onClick fires only if the TextView showing the result has a movement method such as
        // LinkMovementMethod set.
        val clickSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
              click.invoke()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Uses the passed color instead of the paint's link color, and removes the default
                // link underline.
                ds.color = color
                ds.isUnderlineText = false
            }
        }
        val spanBuilder = SpannableStringBuilder()
        spanBuilder.append(content)
        // The ForegroundColorSpan colours the range even where the click span's draw state is not
        // applied. For content "Hi Bob", start 3 and end 6 cover "Bob".
        spanBuilder.setSpan(
            ForegroundColorSpan(color),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Both spans share the same range and EXCLUSIVE_EXCLUSIVE flags, so text later inserted at
        // either edge is neither coloured nor clickable.
        spanBuilder.setSpan(
            clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spanBuilder
    }

    /**
     * 文字加粗 局部文字大小 ,居中对齐
     */
    fun getSpan(
        @Px
        textSize: Int,
        content: String, start: Int, end: Int, isBold: Boolean = true,
        isVerticalCenter: Boolean = true
    ): CharSequence {
        val spanBuilder = SpannableStringBuilder()
        spanBuilder.append(content)
        // EXCLUSIVE_INCLUSIVE means text inserted right after end takes the size, while text
        // inserted before start does not.
        spanBuilder.setSpan(
            AbsoluteSizeSpan(textSize), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // Bold uses the same range and flags as the size span, so both grow together when text is
        // appended at end.
        if (isBold) spanBuilder.setSpan(
            StyleSpan(android.graphics.Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // INCLUSIVE_EXCLUSIVE makes this span grow at start instead of end. It receives the same
        // pixel size and bold flag as the other spans.
        if (isVerticalCenter) spanBuilder.setSpan(
            VerticalCenterSpan(textSize, isBold),
            start,
            end,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spanBuilder
    }

    /**
     * 富文本颜色 局部文字大小
     */
    fun getSpan(
        @Px
        textSize: Int,
        @ColorInt
        color: Int,
        content: String,
        start: Int,
        end: Int,
        isBold: Boolean = true,
        isVerticalCenter: Boolean = true
    ): CharSequence {
        val spanBuilder = SpannableStringBuilder()
        spanBuilder.append(content)
        // The colour span stays EXCLUSIVE_EXCLUSIVE while size and bold are EXCLUSIVE_INCLUSIVE,
        // so text typed after end is enlarged but not coloured.
        spanBuilder.setSpan(
            ForegroundColorSpan(color),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanBuilder.setSpan(
            AbsoluteSizeSpan(textSize), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        if (isBold) spanBuilder.setSpan(
            StyleSpan(android.graphics.Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        if (isVerticalCenter) spanBuilder.setSpan(
            VerticalCenterSpan(textSize, isBold),
            start,
            end,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spanBuilder
    }

    /**
     * 富文本颜色 高亮处理
     */
    fun getSpan(
        @ColorInt
        color: Int, content: String, start: Int, end: Int
    ): CharSequence {
        val spanBuilder = SpannableStringBuilder()
        spanBuilder.append(content)
        // Only colour is applied here, with no size, bold or click handling.
        spanBuilder.setSpan(
            ForegroundColorSpan(color),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spanBuilder
    }

}
