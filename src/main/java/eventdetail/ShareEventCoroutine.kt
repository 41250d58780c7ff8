/*
 * Shares a bitmap from a DayEventDetailFragment. invoke first writes the bitmap as a PNG into the
 * app cache on the IO dispatcher. It then turns the file into a content URI and opens a share
 * chooser. Only the URI and chooser steps are wrapped, so a failure there shows a retry toast,
 * while an error during the write reaches the caller.
 */
package eventdetail

import android.content.Intent
import android.graphics.Bitmap
import androidx.core.content.FileProvider
import com.common.ext.showToast
import com.meldetro.history.R
import com.meldetro.history.ui.module.event.detail.DayEventDetailFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.Continuation

/**
 * Shares the drawn event card as an image: written to the cache, then offered to other apps.
 */
class ShareEventCoroutine(
    private val bitmap: Bitmap,
    private val fragment: DayEventDetailFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val context = fragment.requireContext()
        // The fixed name means each share overwrites the previous image.
        val file = File(context.cacheDir, "share/event.png")
        withContext(Dispatchers.IO) {
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        runCatching {
            // The authority must match a FileProvider covering this cache path; if it does not,
            // getUriForFile throws and the toast is shown.
            val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "image/png"
                putExtra(Intent.EXTRA_STREAM, uri)
                // Without this flag the receiving app could not open the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            fragment.startActivity(Intent.createChooser(intent, context.getString(R.string.share)))
        }.onFailure {
            fragment.showToast(R.string.retry)
        }
    }
}
