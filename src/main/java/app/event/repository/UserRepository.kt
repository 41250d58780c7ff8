/*
 * Wraps UserApi account calls (login, verification codes, registration, password reset and change,
 * profile fetch) as suspend functions that run on the IO dispatcher. The calls that send data
 * build a flat JSON body of string fields with buildJsonBody. Any thrown error becomes a null
 * result instead of propagating. getUserInfo also stores the returned member, as Gson JSON, and
 * the token in private "_user" preferences, taking the Context from Koin's global container, so
 * Koin must be started first. logOff and pullDayEvent hand this repository to action objects and
 * return their results.
 */
package app.event.repository

import android.content.Context
import com.meldetro.history.data.api.UserApi
import com.meldetro.history.data.member.BaseResult
import com.meldetro.history.data.member.UserParent
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.koin.core.context.GlobalContext
import org.json.JSONException
import org.json.JSONObject
import com.meldetro.history.data.member.SyncEventInfo
import com.meldetro.history.data.member.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UserRepository(internal val api: UserApi) {

    /**
     * Every value is put as a string, so numeric fields go out as JSON strings; if JSONObject
     * throws, the body is empty text that is still labelled as JSON.
     */
    internal fun buildJsonBody(vararg pairs: Pair<String, String>): RequestBody {
        val json = try {
            val obj = JSONObject()
            pairs.forEach { (k, v) -> obj.put(k, v) }
            obj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            ""
        }
        return json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
    }

    /**
     * A null result means the request threw; a server-side refusal still comes back as a
     * BaseResult.
     */
    suspend fun login(email: String, password: String): BaseResult<UserParent>? = try {
        withContext(Dispatchers.IO) {
            api.login(
                buildJsonBody(
                    "email" to email,
                    "password" to password,
                )
            )
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }


    suspend fun sendCode(email: String, smsType: Int): BaseResult<Boolean>? = try {
        withContext(Dispatchers.IO) {
            // smsType is turned into text first, so 2 is sent as "smsType": "2".
            api.sendCode(
                buildJsonBody(
                    "email" to email,
                    "smsType" to "$smsType",
                )
            )
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }

    suspend fun register(
        email: String,
        code: String,
        password: String,
        invitationCode: String
    ): BaseResult<Boolean>? = try {
        withContext(Dispatchers.IO) {
            api.register(
                buildJsonBody(
                    "email" to email,
                    "code" to code,
                    "password" to password,
                    "invitationCode" to invitationCode
                )
            )
        }
    } catch (e: Throwable) {
        // Unlike login and sendCode, this catch does not print the stack trace, so failures here
        // leave no log.
        null
    }

    suspend fun findPassword(email: String, code: String, password: String): BaseResult<Boolean>? = try {
        withContext(Dispatchers.IO) {
            api.findPassword(
                buildJsonBody(
                    "email" to email,
                    "code" to code,
                    "password" to password,
                )
            )
        }
    } catch (e: Throwable) {
        null
    }

    suspend fun updatePassword(
        userId: String,
        email:String,
        password: String,
        newPassword: String,
    ): BaseResult<Boolean>? = try {
        withContext(Dispatchers.IO) {
            api.updatePassword(
                buildJsonBody(
                    "userId" to userId,
                    "email" to email,
                    "newPassword" to newPassword,
                    "password" to password
                ),
            )
        }
    } catch (e: Throwable) {
        null
    }

    // On success the member and token are cached in the "_user" preferences.
    suspend fun getUserInfo() = try {
        withContext(Dispatchers.IO) {
            val result = api.getUserInfo()
            if (result.success) {
                // If Koin has no Context registered, this throws; the outer catch turns that into
                // null even though the request succeeded.
                val context = GlobalContext.get().get<Context>()
                // A successful result with null data throws here and also ends as null.
                val jsonString = Gson().toJson(result.data!!.member)
                // commit writes synchronously on the IO thread; the member and token are two
                // separate commits, so the member can be saved without the token.
                context.getSharedPreferences("_user", Context.MODE_PRIVATE).edit()
                    .putString("_json", jsonString).commit()
                val token = result.data!!.token
                context.getSharedPreferences("_user", Context.MODE_PRIVATE).edit()
                    .putString("_token", token).commit()
            }
            // The result is returned whether or not success is set, so callers must check success;
            // null only means something threw.
            result
        }
    } catch (e: Throwable) {
        e.printStackTrace()
        null
    }

    /** Closes the account on the server; true when the server says it is done. */
    suspend fun logOff(): Boolean = LogOffAction(this)()

    /** The events the user pushed before, or null when the request fails. */
    suspend fun pullDayEvent(userInfo: UserInfo): MutableList<SyncEventInfo>? =
        PullDayEventAction(this, userInfo)()?.toMutableList()
}
