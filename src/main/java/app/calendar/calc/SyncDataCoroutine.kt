package app.calendar.calc

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import main.MainViewModel
import main.asyncUserData
import main.refreshDayEvent

/**
 * The daily account sync started beside the ping (MainActivity, the widget providers).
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
                    asyncUserData()
                    refreshDayEvent()
                }
            }
        }
    }
}
