/*
 * Loads one stored day event by id through the repository's event DAO and fills in its next repeat
 * date and days left before returning it, or returns null when no event matches.
 */
package app.event.repository

import app.calendar.calc.DateUtils
import app.entity.DayEventEntry

class DataBaseDayEventDetail(
    private val repository: DataBaseRepository,
    private val dayEventId: Int
) {
    fun load(): DayEventEntry? {
        return repository.dayEventDao.getEventById(id = dayEventId)?.apply {
            val nextRepeatDate =
                DateUtils.nextRepeatDate(getDisplayDate(), repeat, isShowLunar)
            endTime = nextRepeatDate?.first
            // A null result from nextRepeatDate leaves endTime null and daysLeft at zero.
            daysLeft = nextRepeatDate?.second ?: 0L
        }
    }
}
