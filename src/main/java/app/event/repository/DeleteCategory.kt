/*
 * Deletes a category together with its events through the event DAO, printing any failure and
 * returning it inside the Result.
 */
package app.event.repository

class DeleteCategory(private val repository: DayEventRepository, private val categoryId: Int) {
    fun invoke(): Result<Unit> {
        return runCatching { repository.dayEventDao.deleteCategoryWithEvents(categoryId) }.onFailure {
            it.printStackTrace()
        }
    }
}
