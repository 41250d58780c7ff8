/*
 * Serializes the sync events with Gson, nests them with the user's id and email in one JSON
 * object, and posts it as a UTF-8 JSON body through the repository's api. The function at the end
 * builds the action and invokes it at once. Any thrown error yields null.
 */
package app.event.repository

import android.util.Log
import com.meldetro.history.data.member.BaseResult
import com.meldetro.history.data.member.SyncEventInfo
import com.meldetro.history.data.member.UserInfo
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class AsyncDayEventAction(
    private  val syncEvents: List<SyncEventInfo>,
    private  val userInfo: UserInfo,
    private val repository: UserRepository
) {

    suspend operator fun invoke(): BaseResult<Boolean>? {
        return try {
            val json = Gson().toJson(syncEvents)
            // Gson turns the list into JSON array text, and parsing that text back lets "data"
            // hold a real nested array rather than a quoted string.
            val pushData = JSONArray(json)
            Log.e("TAG", "tree push data:$pushData")

            val jsonObj = JSONObject();
            jsonObj.put("userId", userInfo.id)
            jsonObj.put("email", userInfo.email)
            jsonObj.put("data", pushData)

            repository.api.asyncDayEvent(
                jsonObj.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            )
        } catch (exc: Throwable) {
            exc.printStackTrace()
            null
        }
    }
}

/** Pushes the local events to the user's account on the server (PushEventDataCoroutine). */
suspend fun syncAsyncEvents(syncEvents: List<SyncEventInfo>, userInfo: UserInfo, repository: UserRepository) =
    AsyncDayEventAction(syncEvents, userInfo, repository)()
