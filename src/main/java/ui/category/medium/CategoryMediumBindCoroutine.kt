/*
 * Fills a widget preview container by resolving the widget's data value and passing it to the
 * handler registered for the widget id. When the info has an entity, the stroke, bg and color
 * entries in its widgets map are rendered as well.
 */
package ui.category.medium

import android.view.ViewGroup

import com.widget.container.data.member.WidgetInfo

import app.widget.icon.WidgetDataResolver

import app.widget.WidgetConfig

class CategoryMediumBindCoroutine(
    private val widgetInfo: WidgetInfo, private val container: ViewGroup
) {
    suspend fun run() {
        // -1 is used when there is no entity or the resolver yields null.
        val data = widgetInfo.entity?.run { WidgetDataResolver.resolve(this) } ?: -1
        // The also block returns the handler. The elvis fallback therefore runs only when the
        // entity is null or no handler is registered, and in the second case the repeated lookup
        // also finds none.
        widgetInfo.entity?.run {
            WidgetConfig.getHandler(widgetInfo.id)?.also { handler ->
                handler.renderNode(container, widgetInfo.id, data)
                //stoke
                this.widgets?.get("stoke")?.let { handler.renderStroke(container, it) }
                this.widgets?.get("bg")?.let { handler.renderBackground(container, it, this.configId) }
                this.widgets?.get("color")?.let { handler.renderColors(container, it, this.configId) }
            }
        } ?: WidgetConfig.getHandler(widgetInfo.id)?.renderNode(container, widgetInfo.id, data)
    }
}
