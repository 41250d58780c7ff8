package render

import android.content.Context
import android.widget.RemoteViews
import app.entity.DayEventEntry
import com.meldetro.history.R
import kotlin.math.abs
import org.koin.core.context.GlobalContext

/**
 * Fills one day-event row (widget_common_day_event_layout) of the day-event stack widget.
 */
object WidgetViewRenderer {

    /**
     * One pinned event as its own widget (the same choice of layout as MiscUtils.createEventViews,
     * which stays out of the build): 21 is the 2×1 layout, 10000 the common one, else the small.
     */
    fun createEventViews(context: Context, widgetType: Int, appWidgetId: Int, event: DayEventEntry): RemoteViews {
        val layoutId = when (widgetType) {
            21 -> R.layout.widget_2_1_day_event_layout
            10000 -> R.layout.widget_common_day_event_layout
            else -> R.layout.widget_small_day_event_layout
        }
        return RemoteViews(context.packageName, layoutId).also { renderDayEvent(it, event, appWidgetId, true, true) }
    }

    /**
     * Name, days to (or since) the next date, and that date. [showLunar] shows the lunar date where
     * the event asks for it; [showDaysTip] adds the "还有"/"已经" tip to the name.
     */
    fun renderDayEvent(
        views: RemoteViews, event: DayEventEntry, appWidgetId: Int, showLunar: Boolean, showDaysTip: Boolean
    ) {
        views.setTextViewText(R.id.tv_title, event.name)
        views.setTextViewText(R.id.tv_days, abs(event.daysLeft).toString())
        views.setTextViewText(R.id.tv_date, if (showLunar) event.getDisplayDate() else event.date)
        if (showDaysTip) {
            val context = GlobalContext.get().get<Context>()
            views.setTextViewText(R.id.tv_days_tip,
                context.getString(if (event.daysLeft < 0) R.string.and_also else R.string.has))
        }
    }
}
