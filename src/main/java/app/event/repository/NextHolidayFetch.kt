/*
 * Fetches the upcoming official holidays from historyApi and returns the response data, or null
 * when the call throws.
 */
package app.event.repository

import com.meldetro.history.data.member.OfficialHolidayInfo

class NextHolidayFetch(private val repository: DayEventRepository) {
    suspend operator fun invoke(): List<OfficialHolidayInfo>? {
        return try {
            repository.historyApi.getNextHoliday().data
        } catch (throwable: Throwable) {
            null
        }
    }
}
