package app.widget.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.widget.data.WidgetRepository
import com.widget.container.data.member.WidgetInfo
import org.koin.core.context.GlobalContext

class LinkWidgetListViewModel(): ViewModel() {
    /**
     * Null means the repository returned no list.
     */
    val mutableWidgets = MutableLiveData<List<WidgetInfo>?>()
    val widgets: LiveData<List<WidgetInfo>?> = mutableWidgets

    var pageNumber: Int = 1
    var selectedPosition = -1
    private val cacheDataMap = mutableMapOf<Int, List<WidgetInfo>>()

    /**
     * Resolved from Koin when the ViewModel is built, so Koin must already be started.
     */
    val widgetRepository = GlobalContext.get().koin.get<WidgetRepository>()

}
