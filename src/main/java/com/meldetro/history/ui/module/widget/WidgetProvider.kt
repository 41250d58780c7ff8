/*
 * Keeps home-screen widgets showing day events. Refreshes come from the framework's onUpdate or
 * from custom update broadcasts filtered in onReceive, and both end in updateAppWidget, which
 * reads the database on an IO coroutine. A widget whose saved record and event detail both load
 * shows that one event. Otherwise it shows a stack of all events fed by StackWidgetService, or an
 * empty layout that opens MainActivity when there are no events.
 */
package com.meldetro.history.ui.module.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import android.util.SizeF
import android.widget.RemoteViews
import com.meldetro.history.R
import com.meldetro.history.ui.module.main.MainActivity
import com.meldetro.history.ui.module.widget.edit.EditWidgetActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import app.event.repository.DataBaseRepository
import render.WidgetViewRenderer

class WidgetProvider : AppWidgetProvider() {

    override fun onReceive(context: Context, intent: Intent) {
        // The base class first dispatches the standard broadcasts (such as an update carrying
        // widget ids to onUpdate); the branch below then reads custom extras on the same update
        // action.
        super.onReceive(context, intent)
        val action = intent.action
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE == action) {
            val from = intent.getIntExtra("_from", -1)
            Log.e("WidgetProvider", "tree from:$from")
            // Only broadcasts with bit 8 set in "_from" go on. A missing extra defaults to -1,
            // whose bits are all set, so -1 and 8 gives 8 and it passes; "_from" = 4 gives 0 and
            // returns here.
            if ((from and 8) != 8) {
                return
            }
            // "_type" picks the scope: 1, also the default, refreshes every instance of this
            // provider; 2 refreshes only the id in EXTRA_APPWIDGET_ID; any other value does
            // nothing.
            val type = intent.getIntExtra("_type", 1)
            when (type) {
                1 -> {
                    Log.e("TAG", "tree force===:")
                    val manager = AppWidgetManager.getInstance(context)
                    val ids = manager.getAppWidgetIds(ComponentName(context, WidgetProvider::class.java))
                    ids.forEach { id ->
                        updateAppWidget(context, manager, id)
                    }
                }
                2 -> {
                    val manager = AppWidgetManager.getInstance(context)
                    val appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
                    // An intent without the id extra yields INVALID_APPWIDGET_ID and is ignored.
                    if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
                        updateAppWidget(context, manager, appWidgetId)
                    }
                }
                else -> {
                }
            }
        }
    }


    override fun onUpdate(
            context: Context,
            appWidgetManager: AppWidgetManager,
            appWidgetIds: IntArray
    ) {
        appWidgetIds.forEach { appWidgetId ->
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    fun updateAppWidget(context: Context, manager: AppWidgetManager, appWidgetId: Int) {

        // Returns at once. The reads and view pushes run later on Dispatchers.IO, so calls for
        // several ids overlap and may finish in any order.
        GlobalScope.launch(Dispatchers.IO) {
            // Stays true unless both the widget record and its event detail load; while true, the
            // stack or empty fallback below is built.
            var forceLoadTop = true
            // Resolved from Koin's global container, so Koin must be started before any widget
            // update arrives.
            val dbRepository = GlobalContext.get().get<DataBaseRepository>()

            val widgetBean = dbRepository.widgetDao.getWidgetById(appWidgetId)
            if (widgetBean != null) {
                // A configured widget must carry its data.
                widgetBean.data!!
                // The record's configId serves as the id of the day event to show.
                val dayId = widgetBean.configId
                val dayDetailUI = dbRepository.getDayEventDetail(dayId)
                if (dayDetailUI != null) {
                    forceLoadTop = false
                    // On Android 12 and later the launcher picks whichever mapped size fits the
                    // widget, 144x144 dp or 288x144 dp; the two views differ only in the second
                    // renderer argument, 0 or 21.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // Widgets allow for defining multiple layouts per width breakpoints.
                        val viewMapping: Map<SizeF, RemoteViews> = mapOf(
                            SizeF(144f, 144f) to WidgetViewRenderer.createEventViews(context, 0, appWidgetId, dayDetailUI),
                            SizeF(288f, 144f) to WidgetViewRenderer.createEventViews(context, 21, appWidgetId, dayDetailUI)
                        )
                        // Creating the `RemoteViews` object using the provided mapping.
                        manager.updateAppWidget(appWidgetId, RemoteViews(viewMapping))
                    } else {
                        // Older versions get one fixed layout, the same one used for the smaller
                        // size above.
                        manager.updateAppWidget(appWidgetId, WidgetViewRenderer.createEventViews(context, 0, appWidgetId, dayDetailUI))
                    }

                }
            }


            if (forceLoadTop) {
                val dayDetailList = dbRepository.getAllDayEvents()
                if (!dayDetailList.isNullOrEmpty()) {
                    val intent = Intent(context, StackWidgetService::class.java)
                    intent.data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME))
                    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)

                    val widget = RemoteViews(context.packageName, R.layout.widget_stackview_layout)
                    // The stack's rows come from StackWidgetService's factory rather than from
                    // this RemoteViews.
                    widget.setRemoteAdapter(appWidgetId, R.id.stack_view, intent)
                    // The empty view is displayed when the collection has no items.
                    widget.setEmptyView(R.id.stack_view, R.id.empty_view)

                    // The request code is the widget id, so each widget keeps its own
                    // PendingIntent, and FLAG_UPDATE_CURRENT replaces the extras of an existing
                    // one.
                    val editIntent = Intent(context, EditWidgetActivity::class.java)
                    editIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)

                    // Pending intent template shared by the items of the collection; mutable, so each
                    // row's fill-in (the event id) is merged into it.
                    val editPendingIntent = PendingIntent.getActivity(
                            context, appWidgetId, editIntent, PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    widget.setPendingIntentTemplate(R.id.stack_view, editPendingIntent)

                    manager.updateAppWidget(appWidgetId, widget)
                    // Pushing the layout does not reload the rows; this makes the factory fetch
                    // its data again.
                    manager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.stack_view)

                    val mainIntent = Intent(context, MainActivity::class.java)
                    // NEW_TASK is required to start an activity from a non-activity context;
                    // CLEAR_TASK clears the app's existing task, so MainActivity starts fresh.
                    mainIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    // This shares the edit intent's request code, but it targets another
                    // component, so the two PendingIntents stay distinct.
                    val pendingIntent = PendingIntent.getActivity(context, appWidgetId, mainIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                    widget.setOnClickPendingIntent(R.id.empty_view, pendingIntent)
                    // The empty view's tap is set after the update above, so it is pushed too.
                    manager.partiallyUpdateAppWidget(appWidgetId, widget)
                } else {

                    //实例化RemoteViews
                    val widget = RemoteViews(context.packageName, R.layout.widget_empty_layout)

                    val editIntent = Intent(context, EditWidgetActivity::class.java)
                    editIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    val intent = Intent(context, MainActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    // Tapping the empty layout opens MainActivity.
                    val pendingIntent = PendingIntent.getActivity(context, appWidgetId, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                    widget.setOnClickPendingIntent(R.id.empty_view, pendingIntent)

                    //更新桌面
                    manager.updateAppWidget(appWidgetId, widget)

                }
            }
        }


    }
}
