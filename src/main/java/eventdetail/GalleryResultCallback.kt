/*
 * Turns the picker's callbacks into a resume of the waiting coroutine: the first selected item's
 * path on a result, and an empty string on cancel.
 */
package eventdetail

import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class GalleryResultCallback(
    private val continuation: CancellableContinuation<String>
) : OnResultCallbackListener<LocalMedia> {
    override fun onResult(result: ArrayList<LocalMedia>?) {
        if (result.isNullOrEmpty()) return
        continuation.resume(result[0].path)
    }

    override fun onCancel() {
        continuation.resume("")
    }
}
