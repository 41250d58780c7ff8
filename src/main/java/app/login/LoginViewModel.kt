/*
 * Calls UserRepository.login and turns the response into a pair of message and success flag. On
 * success it first stores the member, serialized with Gson, and the token.
 */
package app.login

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import app.event.repository.UserRepository
import com.meldetro.history.R
import com.google.gson.Gson
import org.koin.core.context.GlobalContext

class LoginViewModel : ViewModel() {

    private val userRepository =
        GlobalContext.get().get<UserRepository>()

    suspend fun login(account: String, password: String): Pair<String?, Boolean> {
        val applicationContext: Context =
            GlobalContext.get().get()
        val login = userRepository.login(account, password)
        // A null response becomes the localized login_fail message paired with false.
        if (login == null) {
            return Pair(applicationContext.getString(R.string.login_fail), false)
        }
        if (login.success) {
            val member = login.data.member
            val json = Gson().toJson(member)
            Log.e("TGA", "tree userInfo:${login.data}")
            // Both values go to the private _user preferences, under _json and _token; commit
            // writes each one synchronously before the pair is returned.
            applicationContext.getSharedPreferences("_user", Context.MODE_PRIVATE).edit().putString("_json", json)
                .commit()
            applicationContext.getSharedPreferences("_user", Context.MODE_PRIVATE).edit()
                .putString("_token", login.data.token).commit()
            return Pair(login.msg, true)
        }
        return Pair(login.msg, false)
    }
}
