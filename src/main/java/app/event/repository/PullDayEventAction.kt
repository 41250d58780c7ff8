/*
 * Fetches the user's day events by posting the user id and email as a JSON body built by the
 * repository, and returns the response's data list.
 */
package app.event.repository

import com.meldetro.history.data.member.SyncEventInfo
import com.meldetro.history.data.member.UserInfo

class PullDayEventAction(
    private val repository: UserRepository,
    private  val userInfo: UserInfo) {
    /**
     * Returns null when the request fails.
     */
    suspend operator fun invoke(): List<SyncEventInfo>? {
        return kotlin.runCatching {
            val jsonMap: MutableMap<String, String> = mutableMapOf()
            // The map holds only strings, so the id is sent as text.
            jsonMap["userId"] = userInfo.id.toString()
            jsonMap["email"] = userInfo.email

            val data =
                repository.api.pullDayEvent(repository.buildJsonBody(*jsonMap.toList().toTypedArray())).data
            data
        }.getOrNull()
    }
}
