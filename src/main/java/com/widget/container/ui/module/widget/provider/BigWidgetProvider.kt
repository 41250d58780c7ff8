/*
 * Receives update broadcasts for the large widget size and redraws its instances through
 * SmallWidgetProvider.updateAppWidget with size flag 4. onReceive drops broadcasts whose "_from"
 * mask lacks bit 4. It then starts a once-per-process daily ping and data sync, and branches on
 * "_type" to refresh every instance, refresh one, or render placeholder data before
 * force-refreshing one. The work runs in GlobalScope coroutines, so it is not tied to the
 * broadcast's lifetime.
 */
package com.widget.container.ui.module.widget.provider

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import app.calendar.CalendarUtils
import app.calendar.calc.pingImpl
import app.calendar.calc.SyncDataCoroutine
import app.widget.WidgetConfig
import com.widget.container.ui.module.widget.schedule.RefreshTask
import ping.WidgetPingState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BigWidgetProvider : AppWidgetProvider() {

    companion object {
        // 仅当该 id 属于大组件时才刷新
        @JvmStatic
        suspend fun refreshWidget(provider: BigWidgetProvider, context: Context, widget: Int, force: Boolean) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            // Only ids bound to this provider count, so an id belonging to another widget size is
            // skipped without effect.
            val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, BigWidgetProvider::class.java))
            if (appWidgetIds.contains(widget)) {
                SmallWidgetProvider.updateAppWidget(context, appWidgetManager, widget, 4, force)
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The base class also passes standard update broadcasts that carry widget ids to onUpdate,
        // so such an intent can be redrawn by both paths.
        super.onReceive(context, intent)

        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE == intent.action) {
            val from = intent.getIntExtra("_from", -1)
            //校验，当前是否是大组件（标志位 4）
            if (from and 4 != 4) {
                // A missing "_from" gives -1, which has every bit set and passes; "_from" = 3
                // gives 3 and 4 = 0 and returns here.
                return
            }

            //初始化 ping 动作
            if (!WidgetPingState.started) {
                // The flag is set before checking done, so later broadcasts in this process skip
                // the whole ping block.
                WidgetPingState.started = true
                if (!WidgetPingState.done) {
                    // 读取日期
                    val preferences = context.getSharedPreferences("_widget_ping_check", Context.MODE_PRIVATE)
                    val date = preferences.getString("_date", "")
                    val today = CalendarUtils.today()
                    // Dates are compared as strings, in lexicographic order; a null or empty
                    // stored date always triggers the ping and sync.
                    if (date.isNullOrEmpty() || date < today) {

                        // The ping and the sync are separate coroutines with no ordering between
                        // them.
                        GlobalScope.launch { pingImpl(context) }
                        // sync 数据
                        GlobalScope.launch { SyncDataCoroutine.sync(context) }
                    } else {
                        Log.e("TAG", "tree 今天不需要在发送了")
                    }
                }
            }

            // A missing "_type" defaults to 1, a full forced refresh; values other than 1, 2, 4
            // and 8 do nothing.
            val type = intent.getIntExtra("_type", 1)
            when (type) {
                1, 8 -> {
                    // 刷新全部大组件 (8: the timed refresh, which keeps the interval checks)
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    val appWidgetIds = appWidgetManager.getAppWidgetIds(ComponentName(context, BigWidgetProvider::class.java))
                    GlobalScope.launch(Dispatchers.Main) {
                        for (appWidgetId in appWidgetIds) {
                            // Force is true only for type 1, so type 8 passes false.
                            SmallWidgetProvider.updateAppWidget(context, appWidgetManager, appWidgetId, 4, type == 1)
                        }
                    }
                }
                2 -> {
                    // 刷新单个组件
                    val forceUpdate = intent.getBooleanExtra("_force", false)
                    val widget = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
                    // An id of 0 means no id was supplied.
                    if (widget != 0) {
                        GlobalScope.launch(Dispatchers.Main) {
                            BigWidgetProvider.refreshWidget(this@BigWidgetProvider, context, widget, forceUpdate)
                        }
                    }
                }
                4 -> {
                    // 先渲染占位数据，再刷新组件
                    val configId = intent.getIntExtra("_config_id", -1)
                    val widget = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
                    if (widget == 0) {
                        return
                    }
                    val data = intent.getStringExtra("_data") ?: ""

                    GlobalScope.launch {
                        withContext(Dispatchers.IO) {
                            // With the default configId of -1, or any id that has no handler,
                            // getHandler's null result skips the placeholder, but the forced
                            // refresh still runs.
                            val sp = WidgetConfig.getHandler(configId)
                            sp?.renderPlaceholder(widget,configId, data)
                        }
                        // This runs only after withContext returns, so the placeholder is written
                        // before the forced redraw.
                        BigWidgetProvider.refreshWidget(this@BigWidgetProvider, context, widget, true)
                    }
                }
            }
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // The loop is launched on Main, so the redraw runs after onUpdate has returned rather than
        // inside it.
        GlobalScope.launch(Dispatchers.Main) {
            for (appWidgetId in appWidgetIds) {
                SmallWidgetProvider.updateAppWidget(context, appWidgetManager, appWidgetId, 4, true)
            }
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    // The first widget of this size starts the timed refresh.
    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        RefreshTask.enqueue(context)
    }
}
