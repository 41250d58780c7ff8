/*
 * Declares the Retrofit endpoints for history events, history knowledge, holidays and category
 * icons. Each is a suspend call that must run inside a coroutine, and each decodes into the
 * BaseResult envelope, so callers read success and data from that envelope.
 */
package com.meldetro.history.data.api

import com.meldetro.history.data.member.BaseResult
import com.meldetro.history.data.member.CategoryIconParent
import com.meldetro.history.data.member.HistoryInfo
import com.meldetro.history.data.member.KnowledgeInfo
import com.meldetro.history.data.member.OfficialHolidayInfo
import com.widget.container.data.member.HolidayInfo
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Paths with a leading slash resolve against the host root, and those without resolve against the
 * base URL's path, so the two only coincide when the base URL has no path.
 */
interface HistoryApi {

    //获取当前历史事件
    @GET("/api/history/in_today")
    suspend fun getHistoryEvent(
        @Query("lang") lang: String,
        @Query("timezone") timeZone: String,
    ): BaseResult<List<HistoryInfo>>

    //获取历史知识
    @GET("api/history/knowledge")
    suspend fun getKnowledge(): BaseResult<KnowledgeInfo>

    //获取下一次节假日
    @GET("api/holiday/next")
    suspend fun getNextHoliday(): BaseResult<List<OfficialHolidayInfo>>

    //查询指定年份的所有节假日
    @GET("api/holiday/all")
    suspend fun pullHoliday(
        @Query("year") lunarYear: Int,
        @Query("lang") lan: String
    ): BaseResult<List<HolidayInfo>>

    //获取分类图标
    @GET("/api/app/category_icon")
    suspend fun getCategoryIcon(): BaseResult<CategoryIconParent>
}
