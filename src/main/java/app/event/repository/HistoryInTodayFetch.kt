/*
 * Fetches history events for the given month and day strings from historyApi. Any thrown error is
 * printed and gives a null result instead of propagating.
 */
package app.event.repository

import com.meldetro.history.data.member.BaseResult
import com.meldetro.history.data.member.HistoryInfo

class HistoryInTodayFetch(
    private val repository: DayEventRepository,
    private val month: String,
    private val day: String
) {
    suspend operator fun invoke(): BaseResult<List<HistoryInfo>>? {
        try {
            return repository.historyApi.getHistoryEvent(month, day)
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            return null
        }
    }
}
