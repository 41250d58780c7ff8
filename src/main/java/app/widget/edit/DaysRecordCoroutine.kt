/*
 * Re-renders the preview stub's colors through the handler registered for the current widget info
 * id, using 0 when no info is set; nothing renders if no handler exists.
 */
package app.widget.edit

import app.widget.WidgetConfig
import com.widget.container.data.member.EditWidgetInfo
import com.widget.container.ui.module.edit.EditWidgetFragment

internal suspend fun daysRecord(widgetFragment: EditWidgetFragment, colorInfo: EditWidgetInfo) {
    val handler = WidgetConfig.getHandler(widgetFragment.viewModel.widgetInfo?.id ?: 0)
    if (handler != null) {
        handler.renderColors(
            widgetFragment.binding.fragmentStub,
            colorInfo,
            widgetFragment.viewModel.widgetInfo?.id ?: 0
        )
    }
}
