/*
 * Writes one widget entity through the repository's widget DAO when save is called.
 */
package app.event.repository

import app.entity.WidgetEntity

class DataBaseSaveOrUpdate(
    private val repository: DataBaseRepository,
    private val item: WidgetEntity
) {
    fun save() {
        repository.widgetDao.insertWidget(item)
    }
}
