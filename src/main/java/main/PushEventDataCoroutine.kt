/*
 * Uploads local event data only when there is some and its MD5 differs from the hash stored on the
 * user record. Reading the data and uploading it both run on the IO dispatcher.
 */
package main

import app.calendar.Md5Util
import com.meldetro.history.data.member.UserInfo
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext
import app.event.repository.UserRepository
import app.event.repository.fetchLocalData
import app.event.repository.syncAsyncEvents

internal suspend fun MainViewModel.pushEventData(userInfo: UserInfo) {
    val local = withContext(Dispatchers.IO) { fetchLocalData(repository) }
    // Nothing local means no hashing, repository lookup or upload takes place.
    if (local.isEmpty()) return
    val app = GlobalContext.get()
    val userRepository = app.get<UserRepository>()
    // skip the upload when the serialized data is unchanged since the last sync
    val syncMd5 = Md5Util.md5(Gson().toJson(local))
    if (syncMd5 == userInfo.lastAsyncMD5) return
    withContext(Dispatchers.IO) {
        syncAsyncEvents(local, userInfo, userRepository)
    }
}
