/*
 * Sends a one-off ping_widget analytics event with the current time on a background coroutine, but
 * only when ChannelHelper reports that no privacy dialog is pending. The job then sets
 * WidgetPingState.done and commits today's date under _date in the _widget_ping_check preferences.
 * started is cleared on both the normal and the error path.
 */
package app.calendar.calc

import android.content.Context
import android.text.TextUtils
import app.calendar.CalendarUtils
import ping.WidgetPingState
import com.common.policy.ChannelHelper
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

suspend fun pingImpl(ctx: Context) {
    try {
        val job = GlobalScope.launch(Dispatchers.Default) {
            if (!TextUtils.isEmpty("ping_widget")) {
                val map = HashMap<String, Any>(1)
                map["time"] = System.currentTimeMillis()
                val context: Context =
                    GlobalContext.get().get<Context>()
                if (!ChannelHelper.isNeedShowPrivacyDialog(context)) {
                    MobclickAgent.onEventObject(context, "ping_widget", map)
                }
            }
            WidgetPingState.done = true
            val today = CalendarUtils.today()
            ctx.getSharedPreferences("_widget_ping_check", Context.MODE_PRIVATE).edit()
                .putString("_date", today).commit()
        }
        // The caller waits two seconds and then cancels the job, so any work unfinished by then is
        // abandoned.
        delay(2000L)
        job.cancel(null)
        WidgetPingState.started = false
    } catch (e: Throwable) {
        e.printStackTrace()
        WidgetPingState.started = false
    }
}
