/*
 * Receives chosen photo paths, starts a preview render in the module's scope, and stores the full
 * list under photo_data.
 */
package app.widget.edit

import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch

class PhotoDataListener(
    private val module: EditHeaderModule,
) : Lambda<Unit>(1), Function1<List<String>, Unit> {

    override fun invoke(data: List<String>) {
        module.scope.launch { ChoicePhotoCoroutine(module, data)() }
        module.viewModel.dataMap["photo_data"] = data
    }
}
