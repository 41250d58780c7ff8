package app.event.repository

class SameHolidayCheck(
    private val repository: DayEventRepository,
    private val firstHoliday: String,
    private val secondHoliday: String
) {
    suspend operator fun invoke(): Boolean? {
        return try {
            // Null means the query failed, which is distinct from a false answer.
            repository.dayEventDao.hasSameHoliday(firstHoliday, secondHoliday)
        } catch (throwable: Throwable) {
            null
        }
    }
}
