package app.event.repository

class NextHolidayFetch(private val repository: DayEventRepository) {
    suspend operator fun invoke(): List<*>? {
        // Errors are swallowed without logging and returned as null.
        return try {
            repository.historyApi.getNextHoliday().data
        } catch (throwable: Throwable) {
            null
        }
    }
}
