/*
 * Looks up the handler registered for the widget id and renders the days info into the host's root
 * group.
 */
package app.widget.edit

import com.widget.container.data.member.DaysMatterInfo
import app.widget.WidgetConfig

suspend fun previewDaysMatter(
    widgetId: Int,
    host: EditHeaderModule,
    info: DaysMatterInfo
) {
    // With no handler for this id, the preview is skipped.
    val renderer = WidgetConfig.getHandler(widgetId) ?: return
    renderer.renderNode(host.rootGroup, widgetId, info)
}
