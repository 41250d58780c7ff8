/*
 * Inserts the category entry given at construction through the DAO.
 */
package app.event.repository

import app.entity.CategoryEntry

class CategoryEntrySave(
    private val repository: DayEventRepository,
    private val entry: CategoryEntry
) {
    suspend operator fun invoke() {
        repository.dayEventDao.insertCategory(entry)
    }
}
