/*
 * Opens the image picker for a single picture and suspends until GalleryResultCallback resumes
 * with a path. It then navigates from the detail fragment to the background-change screen, passing
 * the event id and that path. An empty path stands for a cancelled pick, so the function returns
 * without navigating.
 */
package eventdetail

import android.util.Log
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.common.img.GlideEngine
import com.meldetro.history.R
import com.meldetro.history.ui.module.event.detail.DayEventDetailFragment
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

suspend fun choosePic(fragment: DayEventDetailFragment) {
        val path = suspendCancellableCoroutine<String> { cont ->
            PictureSelector.create(fragment)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(1)
                .forResult(GalleryResultCallback(cont))
            // Cancelling the coroutine drops the request, and the handler ignores the cause.
            cont.invokeOnCancellation(IgnoreErrorHandler)
        }
    // GalleryResultCallback resumes with an empty string from onCancel, so this branch is the
    // cancel case.
    if(path.isEmpty()) {
        Log.e("TAG", "tree run it2222")
        return
    }
    delay(50)
        withContext(Dispatchers.Main) {
            fragment.findNavController()
                .navigate(
                    R.id.DayEventDetailChangeBgFragment, bundleOf(
                        "_day_event_id" to fragment.viewModel.dayEventId,
                        "_pic_path" to path
                    )
                )
        }
}
