package app.event.repository

import android.util.Log
import com.meldetro.history.data.member.BaseResult
import com.meldetro.history.data.member.SyncEventInfo
import com.meldetro.history.data.member.UserInfo
import e5.h_2
import fa.a_2
import fa.c_2
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class AsyncDayEventAction(
    private  val syncEvents: List<SyncEventInfo>,
    private  val userInfo: UserInfo,
    private val repository: UserRepository
) {

    /**
     * Any failure, including a network error, is caught and returned as null, so callers cannot
     * tell why it failed.
     */
    suspend operator fun invoke(): BaseResult? {
        return try {
            val json = h_2().g(syncEvents)
            val pushData = a_2(json)
            Log.e("TAG", "tree push data:$pushData")

            val jsonObj = c_2();
            jsonObj.u("userId", userInfo.id)
            jsonObj.u("email", userInfo.email)
            jsonObj.u("data", pushData)

            // The body is a UTF-8 JSON object with the keys userId, email and data.
            repository.api.asyncDayEvent(
                jsonObj.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            )
        } catch (exc: Throwable) {
            exc.printStackTrace()
            null
        }
    }
}
