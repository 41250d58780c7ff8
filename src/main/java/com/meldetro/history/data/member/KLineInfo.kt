/*
 * Holds one candlestick bar with its time, volume and four prices.
 */
package com.meldetro.history.data.member

data class KLineInfo(
    val time: Long,
    val vol: Long,
    // 收盘
    val close: Float,
    // 开盘
    val open: Float,
    // 最高
    val high: Float,
    // 最低
    val low: Float,
) {
    var type = 0
    /**
     * Starts as the time as text.
     */
    var id = time.toString()
}
