package com.meldetro.history.data.member

import f5.b

data class BaseStockInfo(
    val name: String,
    val code: String,
    @b("yesclose") val yesterdayClosePrice: Double,
) {
    /**
     * This builds a placeholder quote: every number is zero, and only code, name and yesterday's
     * close carry over.
     */
    fun toEmptyQuotes(): QuotesInfo {
        return QuotesInfo(
            0.0,
            0.0,
            0.0,
            0.0,
            code,
            "",
            0.0,
            0.0,
            0.0,
            0.0,
            0L,
            0L
        ).apply {
            setName(this@BaseStockInfo.name)
            setYesterdayClosePrice(this@BaseStockInfo.yesterdayClosePrice)
        }
    }
}
