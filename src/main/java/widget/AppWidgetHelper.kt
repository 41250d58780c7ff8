package widget

import listener.OnWidgetCreatedListener
import java.util.Stack

/**
 * Pending "pin widget" requests. A screen pushes (the id the new widget shows, who saves it) before
 * it asks the launcher to pin a widget; the launcher's "com.widget.create.success" broadcast then
 * reports the new widget's id to onWidgetCreated, which hands it to the latest request.
 */
object AppWidgetHelper {
    val widgetStack = Stack<Pair<Int, OnWidgetCreatedListener>>()

    fun onWidgetCreated(appWidgetId: Int) {
        // A broadcast without a widget id, or with no request waiting, changes nothing.
        if (appWidgetId == 0 || widgetStack.isEmpty()) return
        val (rowId, listener) = widgetStack.pop()
        listener.onWidgetCreated(appWidgetId, rowId)
    }
}
