package com.meldetro.history.data.member

import com.google.gson.annotations.SerializedName

/**
 * 官方发布的节假日
 * 包含日期、国家和节假日名称
 */
data class OfficialHolidayInfo(
    val country: String,
    val date: String,
    @SerializedName("is_holiday")
    val isHoliday: Boolean,
    val name: String,
)
