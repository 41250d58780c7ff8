/*
 * Renders one birthday entry into the preview group through the handler found for widgetId; with
 * no handler it does nothing.
 */
package app.widget.edit

import com.widget.container.data.member.DaysMatterInfo
import app.widget.WidgetConfig

class BirthdayPreviewCoroutine(
    private val widgetId: Int,
    val module: EditHeaderModule,
    private val matter: DaysMatterInfo,
) {
    suspend operator fun invoke() {
        WidgetConfig.getHandler(widgetId)?.renderNode(module.rootGroup, widgetId, matter)
    }
}
