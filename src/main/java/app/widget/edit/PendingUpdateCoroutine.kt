package app.widget.edit

import com.widget.container.data.member.TodoInfo
import com.widget.container.ui.module.edit.EditWidgetFragment
import app.widget.WidgetConfig

suspend fun pendingUpdate(
    fragment: EditWidgetFragment,
    todo: TodoInfo
) {
    val widgetInfo = fragment.viewModel.widgetInfo
    // With no widget info, id 0 is used for both handler lookups.
    val savedId = widgetInfo?.id ?: 0

    // A missing handler skips rendering, and the same lookup repeats for colors.
    WidgetConfig.getHandler(savedId)?.renderNode(
        fragment.binding.fragmentStub,
        savedId,
        todo
    )

    val colors = fragment.viewModel.colorInfo
    if (colors != null) {
        WidgetConfig.getHandler(savedId)?.renderColors(
            fragment.binding.fragmentStub,
            colors,
            savedId
        )
    }
}
