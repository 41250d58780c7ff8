package app.event.repository

import app.entity.DayEventEntry

class SameHolidayCheck(
    private val repository: DayEventRepository,
    private val firstHoliday: String,
    private val secondHoliday: String
) {
    suspend operator fun invoke(): DayEventEntry? {
        return try {
            // Null means no stored event has this name and date, or the query failed.
            repository.dayEventDao.getEventByNameAndDate(firstHoliday, secondHoliday)
        } catch (throwable: Throwable) {
            null
        }
    }
}
