/*
 * Saves or updates one event through the view model's repository, returning true on success and
 * false for any Throwable thrown.
 */
package app.event.add

import app.entity.DayEventEntry
import kotlinx.coroutines.CoroutineScope

internal class SaveEventLambda (
    private val scope: CoroutineScope,
    private val viewModel: AddEventViewModel,
    private val event: DayEventEntry) {
    suspend fun invokeSuspend(): Boolean {
        return try {
            viewModel.eventRepository.saveOrUpdateDayEvent(event)
            true
        } catch (e: Throwable) {
            false
        }
    }
}
