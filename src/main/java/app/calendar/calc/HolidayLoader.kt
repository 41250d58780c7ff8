/*
 * Expands holiday records into per-day entries keyed by yyyy-MM-dd. Both functions run the same
 * expansion. A record without restDate is keyed by its own time(), and a restDate without "~" is
 * used as the key directly. A "start~end" restDate yields one clone per day: the first day keeps
 * the holiday name as its display name and the others get a fixed rest label. groupHolidays folds
 * the entries into an insertion-ordered map, while fetchHolidays loads the records from the
 * Koin-provided WidgetRepository and returns every entry.
 */
package app.calendar.calc

import app.calendar.CalendarUtils
import app.widget.data.WidgetRepository
import com.widget.container.data.member.HolidayInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext
import java.util.Calendar
import java.util.Date

object HolidayLoader {

    suspend fun groupHolidays(list: List<HolidayInfo>): Map<String, HolidayInfo> {
        val holidayMap = LinkedHashMap<String, HolidayInfo>()
        // The whole expansion runs on the Default dispatcher. The map is filled inside this block
        // and returned only after it completes.
        withContext(Dispatchers.Default) {
            for (info in list) {
                val dateKey = CalendarUtils.formatMillis(info.time(), "yyyy-MM-dd")
                val entries = if (!info.restDate.isNullOrEmpty()) {
                    if (info.restDate?.contains("~") != true) {
                        listOf(Pair(info.restDate ?: dateKey, info))
                    } else {
                        val range = (info.restDate ?: "").split("~")
                        val rangeStart = CalendarUtils.parseDateToMillis(range[0])
                        val rangeEnd = CalendarUtils.parseDateToMillis(range[1])
                        val cal = Calendar.getInstance().apply { time = Date(rangeStart) }
                        val allDates = arrayListOf(CalendarUtils.formatMillis(rangeStart, "yyyy-MM-dd"))
                        // Steps one day at a time and stops before reaching rangeEnd, which is
                        // appended after the loop. Example: 2024-10-01~2024-10-03 gives 01, 02 and
                        // 03.
                        while (true) {
                            cal.add(Calendar.DAY_OF_MONTH, 1)
                            if (cal.time.time >= rangeEnd) break
                            allDates.add(CalendarUtils.formatMillis(cal.time.time, "yyyy-MM-dd"))
                        }
                        allDates.add(CalendarUtils.formatMillis(rangeEnd, "yyyy-MM-dd"))
                        allDates.mapIndexed { index, date ->
                            val hi = info.clone()
                            hi.showDisplayName = if (index == 0) hi.name else "休"
                            Pair(date, hi)
                        }
                    }
                } else {
                    listOf(Pair(dateKey, info))
                }
                for (pair in entries) {
                    // The first entry for a date wins, so an earlier holiday in list keeps its
                    // date over a later holiday or a later range's rest day.
                    if (!holidayMap.containsKey(pair.first)) {
                        holidayMap[pair.first] = pair.second
                    }
                }
            }
        }
        return holidayMap
    }

    suspend fun fetchHolidays(): ArrayList<Pair<String, HolidayInfo>>? {
        val app = GlobalContext.get()
        val repo: WidgetRepository = app.get()
        // A null load from the repository makes the whole result null. An empty load gives an
        // empty list.
        val allHolidays = repo.loadByLanguage() ?: return null
        val result = ArrayList<Pair<String, HolidayInfo>>()
        for (info in allHolidays) {
            val dateKey = CalendarUtils.formatMillis(info.time(), "yyyy-MM-dd")
            val entries = if (!info.restDate.isNullOrEmpty()) {
                if (info.restDate?.contains("~") != true) {
                    listOf(Pair(info.restDate ?: dateKey, info))
                } else {
                    val range = (info.restDate ?: "").split("~")
                    val rangeStart = CalendarUtils.parseDateToMillis(range[0])
                    val rangeEnd = CalendarUtils.parseDateToMillis(range[1])
                    val cal = Calendar.getInstance().apply { time = Date(rangeStart) }
                    val allDates = arrayListOf(CalendarUtils.formatMillis(rangeStart, "yyyy-MM-dd"))
                    while (true) {
                        cal.add(Calendar.DAY_OF_MONTH, 1)
                        if (cal.time.time >= rangeEnd) break
                        allDates.add(CalendarUtils.formatMillis(cal.time.time, "yyyy-MM-dd"))
                    }
                    allDates.add(CalendarUtils.formatMillis(rangeEnd, "yyyy-MM-dd"))
                    allDates.mapIndexed { index, date ->
                        val hi = info.clone()
                        hi.showDisplayName = if (index == 0) hi.name else "休"
                        Pair(date, hi)
                    }
                }
            } else {
                listOf(Pair(dateKey, info))
            }
            // Unlike groupHolidays, entries keep their order and duplicate dates are all included.
            result.addAll(entries)
        }
        return result
    }
}
