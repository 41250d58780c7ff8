/*
 * Handles an image URI picked for the background-change screen by storing it as the event's
 * background path and saving it off the main thread. After the save it pops the screen and
 * broadcasts a forced widget update. A null URI shows a retry toast instead.
 */
package eventdetail

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.common.ext.showToast
import com.meldetro.history.R
import com.meldetro.history.ui.module.event.detail.DayEventDetailChangeBgFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UriSelectHandler(private val fragment: DayEventDetailChangeBgFragment): (Uri?) -> Unit {

    override fun invoke(uri: Uri?) {
        uri?.let {
            val dayEventDetailEntity = fragment.viewModel.dayEvent.value
            // With a URI but no loaded event, nothing is saved and no toast is shown.
            if (dayEventDetailEntity != null) {
                dayEventDetailEntity.bgPath = uri.toString()
                fragment.lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        saveBackground(fragment.viewModel, dayEventDetailEntity)
                    }
                    // Navigation and the broadcast run on the lifecycle scope's thread after the
                    // IO save has returned.
                    fragment.findNavController().popBackStack()
                    val context = fragment.requireContext()
                    val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    intent.putExtra("force_update", true)
                    intent.putExtra("_type", 1)
                    intent.putExtra("_from", 15)
                    context.sendBroadcast(intent)
                }
            }
            // Gives let a non-null result, so the elvis toast runs only when the URI itself is
            // null.
            Unit
        } ?: fragment.showToast(R.string.retry)
    }
}
