/*
 * Holds one day's quote for a code; Gson reads the chg, close and open keys into the renamed
 * fields.
 */
package com.meldetro.history.data.member

import com.google.gson.annotations.SerializedName

data class QuotesInfo(
    // 振幅
    val amplitude: Double,

    var change: Double,
    // 下跌就是负数
    @SerializedName("chg")
    var netChange: Double,
    // 现价
    @SerializedName("close")
    var closePrice: Double,
    // 代码
    val code: String,
    // 日期
    val day: String,
    // 换手
    val exchange: Double,
    // 最高
    val highest: Double,
    // 最低
    val lowest: Double,
    // 开盘价
    @SerializedName("open")
    val openPrice: Double,
    // 交易金额
    val turnover: Long,
    // 交易量
    val volume: Long,
) {
    // 名字
    var name: String? = null

    /**
     * Starts at 0.0 and, like name, is left out of data class equality.
     */
    var yesterdayClosePrice = 0.0
}
