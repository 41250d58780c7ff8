/*
 * Returns the data of the knowledge API response, or null on any failure, which is dropped without
 * logging.
 */
package app.event.repository

import com.meldetro.history.data.member.KnowledgeInfo

class KnowledgeFetch(private val repository: DayEventRepository) {
    suspend operator fun invoke(): KnowledgeInfo? {
        return try {
            repository.historyApi.getKnowledge().data
        } catch (throwable: Throwable) {
            null
        }
    }
}
