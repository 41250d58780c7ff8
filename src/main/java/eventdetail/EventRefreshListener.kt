/*
 * Responds to a new widget for the shown day event by saving the widget's ids and the event name
 * in the database off the main thread. It then broadcasts an app-widget update for that widget id
 * and pops the detail screen. The work runs in the fragment's view lifecycle scope, so it stops if
 * the view is destroyed first.
 */
package eventdetail

import android.appwidget.AppWidgetManager
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.entity.WidgetEntity
import app.event.repository.DataBaseRepository
import com.meldetro.history.ui.module.event.detail.DayEventDetailFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listener.OnWidgetCreatedListener
import org.koin.core.context.GlobalContext

class EventRefreshListener(private val fragment: DayEventDetailFragment):OnWidgetCreatedListener {
    override fun onWidgetCreated(widgetId: Int, widgetRowId: Int) {
         fragment.viewLifecycleOwner.lifecycleScope.launch {
             //add widget, update database and bind it,leave here
             fragment.run {
                 val dayEventDetailEntity = viewModel.dayEvent.value
                 // If no event is loaded yet, the widget row is saved with an empty name instead
                 // of failing.
                 val eventRecord = dayEventDetailEntity?.name ?: ""
                 val widgetEntity = WidgetEntity(widgetId,
                     widgetRowId,eventRecord,0
                 )

                 val repository = GlobalContext.get().get<DataBaseRepository>()
                 // withContext suspends until the save finishes, so the broadcast and back
                 // navigation happen only after the row is written.
                 withContext(Dispatchers.IO) {
                     repository.saveOrUpdate(widgetEntity)
                 }

                 val context = requireContext()
                 val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                 intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                 intent.putExtra("_type", 2)
                 intent.putExtra("_from", 8)
                 intent.putExtra("_force", true)
                 context.sendBroadcast(intent)
                 findNavController().popBackStack()
             }
        }
    }
}
