/*
 * Loads every stored day event and fills in when it next occurs, using the pair from
 * nextRepeatDate: first becomes endTime and second becomes daysLeft.
 */
package app.event.repository

import app.calendar.calc.DateUtils
import app.entity.DayEventEntry

class AllDayEventFetch(private val repository: DayEventRepository) {
    suspend operator fun invoke(): ArrayList<DayEventEntry>? {
        val eventList = repository.dayEventDao.getAllEvents()
        return eventList?.map {
            val nextDateInfo = DateUtils.nextRepeatDate(it.getDisplayDate(), it.repeat, it.isShowLunar)
            // A null pair leaves endTime null and sets daysLeft to 0.
            it.daysLeft = nextDateInfo?.second ?: 0
            it.endTime = nextDateInfo?.first
            it
        } as ArrayList<DayEventEntry>?
    }
}
