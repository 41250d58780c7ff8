/*
 * Stock name, code and previous close, plus a way to build a zeroed QuotesInfo.
 */
package com.meldetro.history.data.member

import com.google.gson.annotations.SerializedName

data class BaseStockInfo(
    val name: String,
    val code: String,
    @SerializedName("yesclose") val yesterdayClosePrice: Double,
) {
    /**
     * Builds a quote whose numbers are zero and whose string field is empty, keeping only the
     * code, name and previous close.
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
            // These are assigned after construction, so QuotesInfo must expose them as mutable
            // properties.
            name = this@BaseStockInfo.name
            yesterdayClosePrice = this@BaseStockInfo.yesterdayClosePrice
        }
    }
}
