/*
 * Rectangle bounds by start/end X and Y; no-arg constructor zeroes all.
 */
package com.google.android.renderscript

/**
 * 用在Renderscript中，用于表示一个矩形区域
 * */
data class Range2d(
    val startX: Int,
    val endX: Int,
    val startY: Int,
    val endY: Int
) {

    constructor() : this(0, 0, 0, 0)

}
