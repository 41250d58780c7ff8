/*
 * Renders chosen photo paths into the preview, keying the handler by the widget info id, or 0
 * without widget info.
 */
package app.widget.edit

import app.widget.WidgetConfig

class XPanPhotoCoroutine(
    private val module: EditHeaderModule,
    private val photoList: List<String>,
) {
    suspend operator fun invoke() {
        val type = module.viewModel.widgetInfo?.id ?: 0
        WidgetConfig.getHandler(type)?.renderNode(module.rootGroup, type, photoList)
    }
}
