/*
 * Loads the events of one category, with dayId passed as the category id. Each event's endTime and
 * daysLeft come from its next repeat date, and daysLeft defaults to 0.
 */
package app.event.repository

import app.calendar.calc.DateUtils
import app.entity.DayEventEntry

class DayEventFetch(private val repository: DayEventRepository, private val dayId: Int) {
    suspend operator fun invoke(): ArrayList<DayEventEntry>? {
        val eventList = repository.dayEventDao.getEventsByCategory(dayId)
        return eventList?.map {
            val nextDateInfo = DateUtils.nextRepeatDate(it.getDisplayDate(), it.repeat, it.isShowLunar)
            it.daysLeft = nextDateInfo?.second ?: 0
            it.endTime = nextDateInfo?.first
            it
        } as ArrayList<DayEventEntry>?
    }
}
