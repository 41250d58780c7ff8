/*
 * Renders a single node description into the preview group through the handler for widgetId;
 * without one it does nothing.
 */
package app.widget.edit

import com.widget.container.data.member.NodeInfo
import app.widget.WidgetConfig

class NodePreviewCoroutine(
    private val widgetId: Int,
    val module: EditHeaderModule,
    private val nodeInfo: NodeInfo,
) {

    suspend operator fun invoke() {
        WidgetConfig.getHandler(widgetId)?.renderNode(module.rootGroup, widgetId, nodeInfo)
    }
}
