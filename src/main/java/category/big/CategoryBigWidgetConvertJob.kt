/*
 * Fills an inflated widget preview layout with data through the handler registered for the widget
 * id. When the widget has an entity, the handler renders the node and then any stroke, background
 * or colour entries found in entity.widgets. When there is no entity, the node alone is rendered
 * with data -1.
 */
package category.big

import android.view.ViewGroup
import com.widget.container.data.member.WidgetInfo
import app.widget.icon.WidgetDataResolver
import app.widget.WidgetConfig

/**
 * 分类 Big 界面转换 JOB
 */
internal class CategoryBigWidgetConvertJob(
    private val widgetInfo: WidgetInfo,
    private val parent: ViewGroup,
) {

    suspend fun convert() {
        val entity = widgetInfo.entity
        // -1 is the fallback when there is no entity or no resolved data.
        val data = entity?.let { WidgetDataResolver.resolve(it) } ?: -1

        val handler = entity?.let {
            // The keys "stoke", "bg" and "color" are each optional, and each present one adds one
            // render call after renderNode.
            WidgetConfig.getHandler(widgetInfo.id)?.also { handler ->
                handler.renderNode(parent, widgetInfo.id, data)
                entity.widgets?.get("stoke")?.let { item -> handler.renderStroke(parent, item) }
                entity.widgets?.get("bg")?.let { item -> handler.renderBackground(parent, item, entity.configId) }
                entity.widgets?.get("color")?.let { item -> handler.renderColors(parent, item, entity.configId) }
            }
        }

        // 没有实体或没有处理器时，按默认方式渲染
        if (handler == null) {
            // When the entity is null, this is the only render, and it uses data -1.
            WidgetConfig.getHandler(widgetInfo.id)?.renderNode(parent, widgetInfo.id, data)
        }
    }
}
