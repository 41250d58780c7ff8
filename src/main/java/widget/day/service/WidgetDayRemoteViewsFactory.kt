/*
 * Supplies rows for a collection app widget from all day events in the database repository, which
 * it looks up through Koin's global context. Items are loaded in onCreate and again on each
 * onDataSetChanged, into one list that getCount and getViewAt read. Each row is rendered into the
 * day-event layout by WidgetViewRenderer. It also gets a fill-in intent carrying the event id and
 * the current time, which the widget host merges with the collection's pending intent template
 * when the row is clicked.
 */
package widget.day.service

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import com.meldetro.history.R
import com.meldetro.history.ui.module.widget.edit.EditWidgetActivity

import app.entity.DayEventEntry

import org.koin.core.context.GlobalContext

import render.WidgetViewRenderer

import app.event.repository.DataBaseRepository

class WidgetDayRemoteViewsFactory(
    private val context: Context,
    intent: Intent
) : RemoteViewsService.RemoteViewsFactory {

    /**
     * Read once from the service intent and passed to every rendered row; INVALID_APPWIDGET_ID if
     * the extra is absent.
     */
    private var appWidgetId: Int = intent.getIntExtra(
        AppWidgetManager.EXTRA_APPWIDGET_ID,
        AppWidgetManager.INVALID_APPWIDGET_ID
    )


    private val widgetItems = mutableListOf<DayEventEntry>()

    /**
     * Clears the list before refilling it, so repeated reloads don't duplicate rows; a null result
     * leaves the list empty.
     */
    fun loadWidgetItems() {
        // 从数据库或其他数据源加载数据
        val repository = GlobalContext.get().get<DataBaseRepository>()
        val allEvents: List<DayEventEntry>? = repository.getAllDayEvents()

        widgetItems.clear()
        if (allEvents != null) widgetItems.addAll(allEvents.toList())

    }

    override fun onCreate() {
        Log.e("TAG", "tree onCreate")
        loadWidgetItems()
        Log.e("TAG", "tree data size:" + widgetItems.size)
    }

    /**
     * The widget host calls this off the main thread, so the synchronous database read here does
     * not block the UI.
     */
    override fun onDataSetChanged() {
        loadWidgetItems()
    }

    override fun onDestroy() {
        widgetItems.clear()
    }

    override fun getCount(): Int = widgetItems.size

    override fun getViewAt(position: Int): RemoteViews? {
        // Returns no view when the list has been emptied, for example after onDestroy.
        if (widgetItems.isEmpty()) return null

        val views = RemoteViews(context.packageName, R.layout.widget_common_day_event_layout)

        WidgetViewRenderer.renderDayEvent(
            views,
            widgetItems[position],
            appWidgetId,
            false,
            true
        )
        val item = widgetItems[position]
        val resultIntent =
            Intent(context, EditWidgetActivity::class.java)
        resultIntent.putExtra("_config_id", item.eventId)
        resultIntent.putExtra("_time", System.currentTimeMillis())
        // The fill-in intent is attached to rl_big, so only clicks inside that view launch
        // EditWidgetActivity with this event's id.
        views.setOnClickFillInIntent(R.id.rl_big, resultIntent)

        return views
    }

    override fun getLoadingView(): RemoteViews? = null

    override fun getViewTypeCount(): Int = 1

    override fun getItemId(position: Int): Long = position.toLong()

    override fun hasStableIds(): Boolean = true
}
