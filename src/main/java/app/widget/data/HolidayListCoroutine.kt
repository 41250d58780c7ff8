/*
 * Returns the date-sorted holidays for an area and the current lunar year, using a cache keyed by
 * year and area. When the stored time is more than 24 hours old, it attempts a fresh load, and any
 * throwable gives null.
 */
package app.widget.data

import android.content.Context
import android.util.Log
import app.lunar.LunarCalendar
import com.widget.container.data.member.HolidayInfo
import org.koin.core.context.GlobalContext
import java.util.Calendar

suspend fun WidgetRepository.getHolidayList(areaCode: String): List<HolidayInfo>? {
    val calendar = Calendar.getInstance()
    // 获取农历时间数据
    val lunarData = LunarCalendar.getLunarDate(
        calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH) + 1,
        calendar.get(Calendar.DAY_OF_MONTH)
    ) ?: return null

    val year = lunarData.lunarYear
    // The same key names the cached list and the preferences entry whose time is compared.
    val cacheKey = "cache:${year}_new_$areaCode"

    return try {
        // 获取本地缓存
        var messageData: List<HolidayInfo>? = readCachedHolidays(cacheKey)

        // 本地读取
        val sharedPreferencesLocal = GlobalContext.get().get<Context>()
            .getSharedPreferences("_event_data_time", Context.MODE_PRIVATE)

        // 判断是否需要刷新缓冲 24 小时
        val refreshCache = System.currentTimeMillis() - sharedPreferencesLocal.getLong(
            cacheKey, 0
        ) > 86400000
        
        Log.e("TAG", "tree 是否需要刷新缓冲:${refreshCache}")

        // 缓存过期时先尝试重新拉取数据
        if (refreshCache) {
            // With no stored time the default 0 makes the age far exceed 86400000 ms, so a load is
            // tried; only a non-empty result replaces the cache.
            val tempData = loadHolidays(areaCode, year, cacheKey)
            if (!tempData.isNullOrEmpty()) {
                messageData = tempData
            }
        }

        // 如果本地缓存也没有则尝试再次拉取数据
        if (messageData == null) {
            // Reached when nothing was cached and no refresh was due, or the refresh gave null or
            // empty.
            messageData = loadHolidays(
                areaCode,
                year,
                cacheKey
            )
        }
        
        messageData?.sortedBy { it.date }?.toMutableList()
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }
}
