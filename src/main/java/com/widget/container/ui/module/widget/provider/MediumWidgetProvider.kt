/*
 * Redraws this provider's home-screen widgets by passing each id to
 * SmallWidgetProvider.updateAppWidget with widgetType 2. onReceive only handles update broadcasts
 * whose "_from" flag has bit 2 set. On the first such broadcast in the process it may start a ping
 * and a data sync. It then branches on "_type" to redraw all widgets, one widget, or one widget
 * after its config handler renders new data. onUpdate force-redraws the ids the system passes, and
 * onEnabled schedules RefreshTask.
 */
package com.widget.container.ui.module.widget.provider

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import ping.WidgetPingState
import app.calendar.CalendarUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.calendar.calc.pingImpl
import app.calendar.calc.SyncDataCoroutine
import app.widget.WidgetConfig
import com.widget.container.ui.module.widget.schedule.RefreshTask

// 中型显示
class MediumWidgetProvider : AppWidgetProvider() {

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // super.onReceive has already routed standard system callbacks; the custom handling below
        // applies only to update-action broadcasts.
        if (intent.action != AppWidgetManager.ACTION_APPWIDGET_UPDATE) {
            return
        }
        val _from = intent.getIntExtra("_from", -1)
        // Bit test on the sender flag: 3 or 6 pass, 4 fails, and a missing extra defaults to -1,
        // which has every bit set and so passes.
        if ((_from and 2) != 2) {
            return
        }
        // The flag is set before the date check, so the ping is tried at most once per process
        // even if that check skips it.
        if (!WidgetPingState.started){
            WidgetPingState.started = true
            if (!WidgetPingState.done){
                val sp = context.getSharedPreferences("_widget_ping_check", Context.MODE_PRIVATE)
                val _date = sp.getString("_date", "")
                var today = CalendarUtils.today()
                // The dates are compared as strings, so a stored value that is missing, empty or
                // sorts before today's string starts the ping and sync.
                if (_date == null || _date.isEmpty() || _date < today) {
                    // Ping and sync run as two separate coroutines with no order between them.
                    GlobalScope.launch {
                        pingImpl(context)
                    }
                    GlobalScope.launch {
                        SyncDataCoroutine.sync(context)
                    }
                }else{
                    Log.e("TAG", "tree 今天不需要在发送了" )
                }
            }
        }
        // A broadcast without "_type" is treated as 1 and redraws every widget.
        val _type = intent.getIntExtra("_type", 1)
        when (_type) {
            // refresh every medium widget (8: the timed refresh, which keeps the interval checks)
            1, 8 -> {
                val appWidgetManager = AppWidgetManager.getInstance(context)
                    val appIds = appWidgetManager.getAppWidgetIds(
                        ComponentName(context, MediumWidgetProvider::class.java)
                    )
                    // Only type 1 forces the redraw; type 8 passes force = false.
                    GlobalScope.launch(Dispatchers.Main) {
                        appIds.forEach { appWidgetId ->
                            SmallWidgetProvider.updateAppWidget(
                                context = context,
                                manager = appWidgetManager,
                                widgetId = appWidgetId,
                                widgetType = 2,
                                force = _type == 1,
                            )
                        }
                    }
            }
            // refresh a single widget
            2 -> {
                val _appWidgetId = intent.getIntExtra("appWidgetId", 0)
                val _force = intent.getBooleanExtra("_force", false)
                // An id of 0 means the extra was absent, and nothing is redrawn.
                if (_appWidgetId != 0) {
                    GlobalScope.launch(Dispatchers.Main) {
                        updateWidget(context, _appWidgetId, _force)
                    }
                }
            }
            // hand new data to the widget's config handler, then refresh it
            4 -> {
                val _appWidgetId = intent.getIntExtra("appWidgetId", 0)
                // Without a target id the new data is dropped and no handler runs.
                if (_appWidgetId == 0) {
                    return
                }
                // If getHandler returns null for this id, nothing is rendered, but the widget is
                // still redrawn below.
                val _configId = intent.getIntExtra("_config_id", -1)
                val _data = intent.getStringExtra("_data") ?: ""
                Log.e("TAG", "tree data xx:$_data")

                GlobalScope.launch {
                    // withContext suspends until the placeholder is rendered on the IO dispatcher,
                    // so the forced redraw always sees the new data.
                    withContext(Dispatchers.IO) {
                        val handler = WidgetConfig.getHandler(_configId)
                        handler?.renderPlaceholder(
                            appWidgetId = _appWidgetId,
                            configId = _configId,
                            additional = _data,
                        )
                    }
                    updateWidget(context, _appWidgetId, true)
                }

            }
        }
    }

    //responsible for passing the data into interaction with the System.
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        // The redraw runs asynchronously, so super.onUpdate is called before the widgets finish
        // updating.
        GlobalScope.launch(Dispatchers.Main) {
            appWidgetIds.forEach { appWidgetId ->
                SmallWidgetProvider.updateAppWidget(
                    context = context,
                    manager = appWidgetManager,
                    widgetId = appWidgetId,
                    widgetType = 2,
                    force = true,
                )
            }
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    /**
     * @param context activity/application等 上下文
     * @param appWidgetId  Appwidget的ID
     * @param force 是否强制刷新
     */
    private suspend fun updateWidget(context: Context, appWidgetId: Int, force: Boolean) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val appIds = appWidgetManager.getAppWidgetIds(
            ComponentName(
                context,
                MediumWidgetProvider::class.java
            )
        )
        // Ids that belong to another provider, such as a small widget's id, are ignored without a
        // redraw.
        if (appIds.contains(appWidgetId)) {
            SmallWidgetProvider.updateAppWidget(
                context = context,
                manager = appWidgetManager,
                widgetId = appWidgetId,
                widgetType = 2,
                force = force,
            )
            return
        }
        return
    }

    // The first widget of this size starts the timed refresh.
    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        // onEnabled runs only when the first instance of this provider is added.
        RefreshTask.enqueue(context)
    }
}
