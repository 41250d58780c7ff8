/*
 * Renders a list of days-matter entries into the preview, then repaints the background only when
 * the view model holds color info; both steps use the handler for widgetId.
 */
package app.widget.edit

import com.widget.container.data.member.DaysMatterInfo
import app.widget.WidgetConfig

class MultiDaysPreviewCoroutine(
    private val widgetId: Int,
    private val module: EditHeaderModule,
    private val matterList: List<DaysMatterInfo>,
) {

    suspend operator fun invoke() {
        WidgetConfig.getHandler(widgetId)?.renderNode(module.rootGroup, widgetId, matterList)

        module.viewModel.colorInfo?.let {
            WidgetConfig.getHandler(widgetId)?.renderBackground(module.rootGroup, it, widgetId)
        }
    }
}
