package app.event.repository

import android.content.Context
import android.util.Log
import app.calendar.calc.DateUtils2
import app.data.dao.EventDao
import app.entity.CategoryEntry
import app.entity.DayEventEntry
import com.meldetro.history.R
import com.meldetro.history.data.api.HistoryApi
import com.meldetro.history.data.member.CategoryIcon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.di2.a_2

class DayEventRepository(
    val historyApi: HistoryApi,
    val dayEventDao: EventDao
) {
    suspend fun getAllCategory(localize: Boolean = true): List<CategoryEntry>? {
        // Throws before any database work when a_2.a is unset.
        val application = a_2.a
            ?: throw IllegalStateException("KoinApplication has not been started")
        val context: Context = application.a.b().a(Context::class, null, null)
        return withContext(Dispatchers.IO) {
            // An empty stored list counts as none, so the two defaults get seeded.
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
                // This second read finds the inserted rows, so the recursion stops here.
                val treeCategories = getAllCategory(true)
                Log.e("TAG", "tree data.size:${treeCategories?.size}")
                treeCategories
            }
        }?.apply {
            // Renames only the two seeded names, and only on the returned objects; stored names
            // stay untranslated.
            if (localize) {
                map {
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
            // Save failures are only logged, so callers cannot tell the category was not stored.
            runCatching {
                dayEventDao.insertCategory(CategoryEntry(name, url, ""))
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    suspend fun getDayEventDetail(id: Int): DayEventEntry? {
        // A thrown error returns null, the same as a missing event.
        return kotlin.runCatching {
            withContext(Dispatchers.IO) {
                dayEventDao.getEventById(id)?.apply {
                    val nextRepeatDate =
                        DateUtils2.nextRepeatDate(displayDate, repeat, isShowLunar)
                    endTime = nextRepeatDate?.first
                    daysLeft = nextRepeatDate?.second ?: 0L
                }
            }
        }.getOrNull()
    }

    suspend fun getCategoryIcon(): List<CategoryIcon>? {
        return runCatching {
            // A null data field throws here and, like a network error, ends as null.
            historyApi.getCategoryIcon().data!!.category
        }.onFailure {
            it.printStackTrace()
        }.getOrNull()
    }
}
