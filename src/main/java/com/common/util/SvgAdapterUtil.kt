/*
 * Sets a raw SVG resource on an ImageView with the given fill and stroke colours, drawn as a
 * square sized in dp converted to pixels.
 */
package com.common.util

import android.widget.ImageView
import androidx.annotation.RawRes
import com.common.svg.SvgUtils

object SvgAdapterUtil {
    /**
     * svgSizeDp comes before required parameters, so Kotlin callers must name later arguments to
     * keep its default.
     */
    @JvmStatic
    fun setSvg(
        imageView: ImageView,
        @RawRes rawID: Int,
        svgSizeDp: Int = 24,
        fillColor: Int,
        strokeColor: Int
    ) {
        //将dp转为px
        val sizePx = Utils.dip2px(imageView.context, svgSizeDp.toFloat())
        //最后使用工具类去设置SVG图片
        SvgUtils.setImageSvgDrawable(
            imageView.context, imageView,
            rawID, fillColor, strokeColor, sizePx, sizePx
        )

    }
}
