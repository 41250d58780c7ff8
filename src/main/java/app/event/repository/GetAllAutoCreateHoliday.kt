/*
 * Reads the anniversary events from the event DAO, returning null instead of throwing when the
 * query fails.
 */
package app.event.repository

import app.entity.DayEventEntry

class GetAllAutoCreateHoliday(private val repository: DayEventRepository) {
    fun invoke(): List<DayEventEntry>? {
        return runCatching { repository.dayEventDao.getAnniversaryEvents() }.getOrNull()
    }
}
