package app.calendar.calc

import android.content.Context
import kotlinx.coroutines.CoroutineScope

/**
 * The daily account sync started beside the ping (MainActivity, the widget providers).
 */
class SyncDataCoroutine(private val ctx: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sync(ctx)
    }

    companion object {
        suspend fun sync(ctx: Context) {
        }
    }
}
