/*
 * Refreshes event ids and event data, then reads the stored user record as JSON from private
 * preferences. It pushes event data only when that record parses and has sync enabled; the push
 * runs on the view model's context with the IO dispatcher.
 */
package main

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.meldetro.history.data.member.UserInfo
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext

internal suspend fun MainViewModel.asyncUserData() {
    assignEventIds()
    pullNetEventData(force = false)
    val app = GlobalContext.get()
    val userRaw =
        app.get<Context>().getSharedPreferences("_user", Context.MODE_PRIVATE).getString("_json", "")
    // A missing, empty or malformed value yields null instead of throwing, so the sync step is
    // skipped.
    val userInfo = if (!userRaw.isNullOrEmpty()) {
        runCatching {
            Gson().fromJson(userRaw, UserInfo::class.java)
        }.getOrNull()
    } else {
        null
    }
    if (userInfo != null && userInfo.enableSync) {
        // 推送日志数据
        withContext(this.viewModelScope.coroutineContext + Dispatchers.IO) {
            this@asyncUserData.pushEventData(userInfo)
        }
    }
}
