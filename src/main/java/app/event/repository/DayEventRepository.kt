/*
 * Coroutine repository for day events and categories, backed by a local event DAO and a remote
 * history API. Database work is moved to the IO dispatcher, mostly by invoking small helper
 * classes that receive this repository. Single event reads add the computed next repeat date and
 * days left, and category reads seed two system categories on first use and can swap their stored
 * names for localized strings. Failures are mostly caught and turned into null or a Result,
 * sometimes after printing the stack trace.
 */
package app.event.repository

import android.content.Context
import android.util.Log
import app.calendar.calc.DateUtils
import app.data.dao.EventDao
import app.entity.CategoryEntry
import app.entity.DayEventEntry
import com.meldetro.history.R
import com.meldetro.history.data.api.HistoryApi
import com.meldetro.history.data.member.CategoryIcon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.meldetro.history.data.member.BaseResult
import com.meldetro.history.data.member.CategoryMixInfo
import com.meldetro.history.data.member.HistoryInfo
import com.meldetro.history.data.member.KnowledgeInfo
import com.meldetro.history.data.member.OfficialHolidayInfo
import org.koin.core.context.GlobalContext

class DayEventRepository(
    val historyApi: HistoryApi,
    val dayEventDao: EventDao
) {
    suspend fun getAllCategory(localize: Boolean = true): List<CategoryEntry>? {
        // Throws before any database work when Koin has not been started.
        val context: Context = GlobalContext.get().get()
        return withContext(Dispatchers.IO) {
            // An empty list is treated like null, so seeding also runs when the query returns no
            // rows.
            dayEventDao.getAllCategories()?.takeIf { it.isNotEmpty() } ?: kotlin.run {
                // No categories stored yet: seed the two system defaults and load again
                val dateOne = CategoryEntry(
                    "工作", "https://media.example/static/pic/category/date1.webp", ""
                ).apply {
                    this.isSystem = true
                }
                val dayTwo = CategoryEntry(
                    "生活", "https://media.example/static/pic/category/date2.webp", ""
                ).apply {
                    this.isSystem = true
                }
                dayEventDao.insertCategories(dateOne, dayTwo)
                // Reads the table again through this same method so the seeded rows come back as
                // the database stores them.
                val treeCategories = getAllCategory(true)
                Log.e("TAG", "tree data.size:${treeCategories?.size}")
                treeCategories
            }
        }?.apply {
            if (localize) {
                // map is used only for its side effect: names are changed in place on the same
                // entries and the mapped list is discarded.
                map {
                    // Only the two seeded names are matched; any other category keeps its stored
                    // name.
                    when (it.name) {
                        "工作" -> it.name = context.getString(R.string.work)
                        "生活" -> it.name = context.getString(R.string.life)
                    }
                }
            }
        }
    }

    suspend fun deleteDayEvent(dayEvent: DayEventEntry) {
        return withContext(Dispatchers.IO) {
            dayEventDao.deleteEvent(dayEvent.eventId)
        }
    }

    suspend fun saveOrUpdateDayEvent(dayEvent: DayEventEntry) {
        return withContext(Dispatchers.IO) {
            dayEventDao.insertEvent(dayEvent)
        }
    }

    suspend fun saveCategory(name: String, url: String) {
        withContext(Dispatchers.IO) {
            // Insert errors are printed and swallowed, so callers cannot tell whether the category
            // was saved.
            runCatching {
                dayEventDao.insertCategory(CategoryEntry(name, url, ""))
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    suspend fun getDayEventDetail(id: Int): DayEventEntry? {
        // runCatching wraps withContext, so an exception thrown on the IO thread is caught here
        // and becomes null.
        return kotlin.runCatching {
            withContext(Dispatchers.IO) {
                dayEventDao.getEventById(id)?.apply {
                    val nextRepeatDate =
                        DateUtils.nextRepeatDate(getDisplayDate(), repeat, isShowLunar)
                    endTime = nextRepeatDate?.first
                    daysLeft = nextRepeatDate?.second ?: 0L
                }
            }
        }.getOrNull()
    }

    suspend fun getCategoryIcon(): List<CategoryIcon>? {
        return runCatching {
            // The !! turns a missing data field into an exception, which is printed and mapped to
            // null.
            historyApi.getCategoryIcon().data!!.category
        }.onFailure {
            it.printStackTrace()
        }.getOrNull()
    }

    /**
     * Runs on the caller's dispatcher; unlike the methods below it, it is not wrapped in
     * withContext here.
     */
    suspend fun getCategory(categoryId: Int): CategoryEntry? = CategoryFetch(this, categoryId)()

    suspend fun saveCategory(entry: CategoryEntry) = withContext(Dispatchers.IO) { CategoryEntrySave(this@DayEventRepository, entry)() }

    /**
     * Delegates to the name-and-url saveCategory, so failures are printed and swallowed there.
     */
    suspend fun addCategory(name: String, icon: String) = saveCategory(name, icon)

    /** Deletes a non-system category and its events. */
    suspend fun deleteCategory(categoryId: Int): Result<Unit> =
        withContext(Dispatchers.IO) { DeleteCategory(this@DayEventRepository, categoryId).invoke() }

    /**
     * The Context is resolved from Koin inside the IO block and passed to the helper.
     */
    suspend fun getCategoryMixInfo(): List<CategoryMixInfo>? =
        withContext(Dispatchers.IO) { CategoryMixInfoFetch(this@DayEventRepository, GlobalContext.get().get())() }

    /** The events of one category. */
    suspend fun getDayEvents(categoryId: Int): ArrayList<DayEventEntry>? =
        withContext(Dispatchers.IO) { DayEventFetch(this@DayEventRepository, categoryId)() }

    suspend fun getIndexDayEvents(): ArrayList<DayEventEntry>? =
        withContext(Dispatchers.IO) { IndexDayEventFetch(this@DayEventRepository)() }

    suspend fun getAllDayEvent(): ArrayList<DayEventEntry>? =
        withContext(Dispatchers.IO) { AllDayEventFetch(this@DayEventRepository)() }

    suspend fun getAllAutoCreateHoliday(): List<DayEventEntry>? =
        withContext(Dispatchers.IO) { GetAllAutoCreateHoliday(this@DayEventRepository).invoke() }

    /** The stored event with this name and date, or null. */
    suspend fun checkSameHoliday(name: String, date: String): DayEventEntry? =
        withContext(Dispatchers.IO) { SameHolidayCheck(this@DayEventRepository, name, date)() }

    /**
     * This and the two following remote fetches are not moved to the IO dispatcher in this class.
     */
    suspend fun fetchNextHoliday(): List<OfficialHolidayInfo>? = NextHolidayFetch(this)()

    suspend fun getHistoryInToday(month: String, day: String): BaseResult<List<HistoryInfo>>? =
        HistoryInTodayFetch(this, month, day)()

    suspend fun getKnowledge(): KnowledgeInfo? = KnowledgeFetch(this)()
}
