/*
 * Renders an untyped value, such as a single stored photo path, into the preview through the
 * handler for widgetId.
 */
package app.widget.edit

import app.widget.WidgetConfig

class XPanPreviewCoroutine(
    private val widgetId: Int,
    private val module: EditHeaderModule,
    private val data: Any?,
) {
    suspend operator fun invoke() {
        WidgetConfig.getHandler(widgetId)?.renderNode(module.rootGroup, widgetId, data)
    }
}
