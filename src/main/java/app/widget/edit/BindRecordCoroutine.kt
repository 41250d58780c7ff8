/*
 * Delegates stroke rendering of the edit fragment's preview stub to the given WidgetRenderer,
 * using the supplied color info.
 */
package app.widget.edit

import com.widget.container.data.member.EditWidgetInfo
import com.widget.container.ui.module.edit.EditWidgetFragment
import widget.render.WidgetRenderer

internal suspend fun bindRecord(binder: WidgetRenderer, widgetFragment: EditWidgetFragment, colorInfo: EditWidgetInfo) {
    binder.renderStroke(widgetFragment.binding.fragmentStub, colorInfo)
}
