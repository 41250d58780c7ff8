package app.calendar.calc

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import main.MainViewModel
import main.asyncUserData
import main.refreshDayEvent

/**
 * The daily account sync started beside the ping (MainActivity, the widget providers): for a stored
 * user with sync on, fills missing event ids, pulls the server's day events and pushes the local ones
 * when they changed (MainViewModel.asyncUserData), then fetches the next holidays and drops past ones
 * (refreshDayEvent). Without a stored user only the holidays are refreshed.
 */
class SyncDataCoroutine(private val ctx: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sync(ctx)
    }

    companion object {
        suspend fun sync(ctx: Context) {
            // With a stored user the account's events are pulled and the local changes pushed;
            // then the next holidays are fetched. Observers hear "refresh.day.event" on the main thread.
            withContext(Dispatchers.Main) {
                MainViewModel().run {
                    if (!ctx.getSharedPreferences("_user", Context.MODE_PRIVATE).getString("_json", "").isNullOrEmpty()) asyncUserData()
                    refreshDayEvent()
                }
            }
        }
    }
}
