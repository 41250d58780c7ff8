/*
 * Loads widget categories from bundled JSON config and holiday lists from a remote API, backed by
 * a SharedPreferences cache. getWidgetList parses the base config and keeps only the categories
 * the current locale allows. It then narrows each category's items to a style bit mask, swaps in
 * titles from the locale-specific config, and stamps each item with its category title.
 * loadByLanguage tries readCachedHolidays first and calls loadHolidays only on a miss.
 * loadHolidays fetches the current year, drops type-2 entries, and stores the JSON plus a
 * timestamp through EventPrefs under the key.
 */
package app.widget.data

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.common.util.Utils
import com.meldetro.history.R
import com.meldetro.history.data.api.HistoryApi
import com.google.gson.Gson
import com.widget.container.data.member.CategoryWidgetInfo
import com.widget.container.data.member.HolidayInfo
import app.data.dao.WidgetDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import locale.LocaleUtils
import org.koin.core.context.GlobalContext
import app.calendar.EventPrefs
import java.util.Calendar

class WidgetRepository(
    private val holidayApi: HistoryApi,
    private val widgetDao: WidgetDao
) {
    suspend fun getWidgetList(
        widgetStyleType: Int,
        isAll: Boolean
    ): List<CategoryWidgetInfo>? {
        Log.e("TAG", "tree isALl:" + isAll)
        // Raw resource reads and JSON parsing block, so the whole pipeline runs on the IO
        // dispatcher.
        return withContext(Dispatchers.IO) {
            val context = GlobalContext.get().get<Context>()
            // The list itself always comes from the base config; only titles are taken from the
            // locale-specific file below.
            val widgetsJson = Utils.readConfigJson(context, R.raw.config)
            val isChinese = LocaleUtils.isChinese(context)
            // This builds a map from id to title. If that parse fails it is null, and the base
            // config titles stay.
            val configs = withContext(Dispatchers.IO) {
                val widgetsJson = if (LocaleUtils.isChinese(context)) {
                    Utils.readConfigJson(context, R.raw.config)
                } else {
                    Utils.readConfigJson(context, R.raw.config_en)
                }
                val widgets =
                    fromJsonList(widgetsJson, Array<CategoryWidgetInfo>::class.java)
                widgets?.associate { it.id to it.title }
            }
            fromJsonList(
                widgetsJson, Array<CategoryWidgetInfo>::class.java
            )?.filter {
                // A Chinese locale or isAll keeps every category; otherwise only categories with
                // supportLan set survive.
                if (isChinese || isAll) return@filter true
                it.supportLan
            }?.map {
                // A style of -1 keeps every item; otherwise the item's type must contain all bits
                // of the style. For example, type 6 with style 2 gives 6 and 2 = 2 and is kept,
                // while type 5 gives 0 and is dropped.
                it.data = it.data.filter { info ->
                    widgetStyleType == -1 || info.type and widgetStyleType == widgetStyleType
                }
                if (configs != null) {
                    val title = configs[it.id]
                    if (title != null) {
                        it.title = title
                    }
                }
                it
            }?.map {
                // This runs after the title swap, so each item carries the localized category
                // title.
                it.data.forEach { info ->
                    info.category = it.title
                }
                it
            }
        }
    }

    suspend fun loadHolidays(area: String, year: Int, key: String): List<HolidayInfo>? {
        return try {
            // Type-2 entries are removed before caching, so the stored JSON never contains them.
            val holidays = holidayApi.pullHoliday(year, area).data.filter { item -> item.type != 2 }
            // If serialization fails, an empty string is what gets saved as the event data.
            val toJson = try {
                Gson().toJson(holidays)
            } catch (e: Throwable) {
                e.printStackTrace()
                ""
            }
            EventPrefs.saveEventTime(System.currentTimeMillis(), key)
            EventPrefs.saveEventData(toJson, key)
            // Returns from the function directly inside the try, after the timestamp and data are
            // saved.
            return holidays
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The language string serves as both the holiday area and the cache key.
     */
    suspend fun loadByLanguage(language: String = "cn"): List<HolidayInfo>? {
        return withContext(Dispatchers.IO) {
            val year = Calendar.getInstance().get(Calendar.YEAR)
            // Any cached list, even an empty one, is returned without touching the network.
            readCachedHolidays(language) ?: loadHolidays(language, year, language)
        }
    }

    /**
     * Yields null when the key is absent, its value is empty, or the JSON fails to parse.
     */
    fun readCachedHolidays(key: String): List<HolidayInfo>? {
        var holidays: List<HolidayInfo>? = null
        val context = GlobalContext.get().get<Context>()
        val sp: SharedPreferences = context.getSharedPreferences("_event_data", Context.MODE_PRIVATE)
        val json = sp.getString(key, "")
        if (json != null && json.isNotEmpty()) {
            holidays = fromJsonList(json, Array<HolidayInfo>::class.java)
        }
        return holidays
    }

    // Parses a JSON array; a parse failure is logged and yields null.
    private fun <T> fromJsonList(json: String, cls: Class<Array<T>>): List<T>? {
        return try {
            Gson().fromJson(json, cls).toList()
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
