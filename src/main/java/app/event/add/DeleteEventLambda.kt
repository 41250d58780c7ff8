/*
 * Deletes the given event through the view model's repository and returns true once that call
 * returns.
 */
package app.event.add

import app.entity.DayEventEntry

internal class DeleteEventLambda(
    private val viewModel: AddEventViewModel,
    private val event: DayEventEntry) {
    suspend fun invokeSuspend(): Boolean {
        viewModel.eventRepository.deleteDayEvent(event)
        return true
    }
}
