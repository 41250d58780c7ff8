/*
 * When a widget is created, saves it through the view model, broadcasts an app widget update for
 * that id and leaves the edit screen.
 */
package app.widget.edit

import android.appwidget.AppWidgetManager
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.widget.container.ui.module.edit.EditWidgetFragment
import kotlinx.coroutines.launch
import listener.OnWidgetCreatedListener

class ReminderUpdateCallback(private val widgetFragment: EditWidgetFragment) : OnWidgetCreatedListener {
    override fun onWidgetCreated(widgetId: Int, widgetStyle: Int) {
        // Launched on the view lifecycle scope, so the work is cancelled if the fragment's view is
        // destroyed first.
        widgetFragment.viewLifecycleOwner.lifecycleScope.launch {
            widgetFragment.viewModel.saveWidget(widgetId, widgetStyle)
            // 发送广播，通知小组件刷新
            val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
            intent.putExtra("_type", 2)
            intent.putExtra("_from", widgetFragment.viewModel.styleType)
            intent.putExtra("_force", true)
            widgetFragment.requireContext().sendBroadcast(intent)
            // Navigation back happens only after the save and the broadcast, in the same
            // coroutine.
            widgetFragment.findNavController().popBackStack()
        }
    }
}
