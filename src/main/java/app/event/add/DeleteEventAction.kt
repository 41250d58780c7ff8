/*
 * Deletes the event currently held by the view model, then refreshes what depends on it and leaves
 * the screen. The work runs in the fragment's lifecycle scope, so it is cancelled if that
 * lifecycle ends first.
 */
package app.event.add

import android.appwidget.AppWidgetManager
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.common.observer.ActivitySubjectImpl
import com.meldetro.history.ui.module.event.add.AddDateEventFragment
import com.meldetro.history.ui.module.widget.edit.EditWidgetActivity
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

internal class DeleteEventAction(private val fragment: AddDateEventFragment) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        fragment.lifecycleScope.launch {
            // With no event loaded, deleted becomes false and nothing further happens.
            val deleted = fragment.viewModel.eventLiveData.value?.let {
                withContext(Dispatchers.IO) {
                    // The delete runs on the IO dispatcher so it stays off the main thread, and it
                    // yields whether it succeeded.
                    DeleteEventLambda(fragment.viewModel, it).invokeSuspend()
                }
            } ?: false
            if (deleted) {
                // Observers registered under this key are told the history data changed before the
                // widget broadcast goes out.
                ActivitySubjectImpl.getInstance()
                    .update("com.data.history", null)
                // Asks app widgets to refresh and marks the refresh as forced.
                fragment.requireContext().sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).apply {
                    putExtra("force_update", true)
                    putExtra("_type", 1)
                    putExtra("_from", 15)
                })
                // When hosted by the widget editing activity, the whole activity closes; otherwise
                // only this destination is popped.
                if (fragment.requireActivity() is EditWidgetActivity) {
                    fragment.requireActivity().finish()
                } else {
                    fragment.findNavController().popBackStack()
                }
            }

        }

    }
}
