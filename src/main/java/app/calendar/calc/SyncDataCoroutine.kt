package app.calendar.calc

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import main.MainViewModel
import main.asyncUserData

/**
 * The daily account sync started beside the ping (MainActivity, the widget providers): for a stored
 * user with sync on, fills missing event ids, pulls the server's day events and pushes the local ones
 * when they changed (MainViewModel.asyncUserData). Without a stored user it does nothing.
 */
class SyncDataCoroutine(private val ctx: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sync(ctx)
    }

    companion object {
        suspend fun sync(ctx: Context) {
            MainViewModel().asyncUserData()
        }
    }
}
