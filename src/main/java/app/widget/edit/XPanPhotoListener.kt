/*
 * Handles a photo choice by storing only its first path and launching two renders in the module's
 * scope: the first gets the full list and the second gets the stored single value.
 */
package app.widget.edit

import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

class XPanPhotoListener(
    private val module: EditHeaderModule,
) : Lambda<Unit>(1), Function1<List<String>, Unit> {
    override fun invoke(data: List<String>) {
        module.scope.launch { XPanPhotoCoroutine(module, data)() }
        // Keep only the first photo, or an empty value when nothing was chosen
        if (data.isNotEmpty()) {
            module.viewModel.dataMap["x_pan_photo_data"] = data[0]
        } else {
            module.viewModel.dataMap["x_pan_photo_data"] = ""
        }
        val type = module.viewModel.widgetInfo?.id ?: 0
        // The second render reads back the value just stored, so for the paths [a, b] it receives
        // a.
        val photoData = module.viewModel.dataMap["x_pan_photo_data"]
        module.scope.launch { XPanPreviewCoroutine(type, module, photoData)() }
    }
}
