/*
 * Looks up one category by id and returns null when there is none; the two built-in names matched
 * below are swapped for the R.string work and life resources.
 */
package app.event.repository

import app.calendar.StringResolver
import app.entity.CategoryEntry
import com.meldetro.history.R

class CategoryFetch(private val repository: DayEventRepository, private val categoryId: Int) {
    suspend operator fun invoke(): CategoryEntry? {
        val entry = repository.dayEventDao.getCategoryById(categoryId)
        if (entry != null) {
            when (entry.name) {
                "工作" -> entry.name = StringResolver.getStringById(R.string.work)
                "生活" -> entry.name = StringResolver.getStringById(R.string.life)
            }
        }
        return entry
    }
}
