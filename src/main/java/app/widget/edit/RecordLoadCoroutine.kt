/*
 * Renders the preview stub's background through the handler registered for the current widget info
 * id, using 0 when no info is set; nothing happens if no handler exists.
 */
package app.widget.edit

import app.widget.WidgetConfig
import com.widget.container.data.member.EditWidgetInfo
import com.widget.container.ui.module.edit.EditWidgetFragment

internal suspend fun recordLoad(widgetFragment: EditWidgetFragment, colorInfo: EditWidgetInfo) {
    val widgetHandler = WidgetConfig.getHandler(widgetFragment.viewModel.widgetInfo?.id ?: 0)
    if (widgetHandler != null) {
        widgetHandler.renderBackground(widgetFragment.binding.fragmentStub, colorInfo, widgetFragment.viewModel.widgetInfo?.id ?: 0)
    }
}
