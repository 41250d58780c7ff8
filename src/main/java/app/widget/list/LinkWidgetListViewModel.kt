/*
 * Holds the list of widget styles offered for linking and binds a picked style to a placed app
 * widget. loadWidgetList runs LinkWidgetLoadAction in the view-model scope, and that action fills
 * mutableWidgets for observers of widgets. linkWidget stores a WidgetEntity keyed by
 * selectedPosition with pageNumber and the style's default data JSON, then broadcasts an
 * app-widget update.
 */
package app.widget.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import app.entity.WidgetEntity
import app.widget.edit.EditWidgetViewModel
import app.widget.data.DbRepository
import kotlinx.coroutines.launch
import app.widget.data.WidgetRepository
import com.widget.container.data.member.WidgetInfo
import org.koin.core.context.GlobalContext

class LinkWidgetListViewModel(): ViewModel() {
    val mutableWidgets = MutableLiveData<List<WidgetInfo>?>()
    val widgets: LiveData<List<WidgetInfo>?> = mutableWidgets

    var pageNumber: Int = 1
    /**
     * Stays -1 until set. linkWidget uses this value as the app widget id for both the saved
     * entity and the broadcast, so it must be set before linking.
     */
    var selectedPosition = -1
    private val cacheDataMap = mutableMapOf<Int, List<WidgetInfo>>()

    val widgetRepository = GlobalContext.get().get<WidgetRepository>()

    fun loadWidgetList() {
        viewModelScope.launch { LinkWidgetLoadAction(this@LinkWidgetListViewModel)() }
    }

    /**
     * Gives the placed widget (selectedPosition holds its app widget id) the chosen style, with the
     * style's default data as the editor builds it, and asks its provider to draw it.
     */
    suspend fun linkWidget(context: Context, info: WidgetInfo) {
        val extra = EditWidgetViewModel().also { it.widgetInfo = info }.buildDataJson(true)
        GlobalContext.get().get<DbRepository>()
            .saveOrUpdate(WidgetEntity(selectedPosition, info.id, info.name, pageNumber).also { it.extra = extra })
        val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, selectedPosition)
        intent.putExtra("_type", 2)
        intent.putExtra("_from", pageNumber)
        intent.putExtra("_force", true)
        context.sendBroadcast(intent)
    }

}
