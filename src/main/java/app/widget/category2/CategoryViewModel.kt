/*
 * Fetches the widget list from WidgetRepository in viewModelScope and publishes it through
 * widgets, so observers get each result, and pending loads end when the ViewModel is cleared.
 */
package app.widget.category2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.widget.data.WidgetRepository
import com.widget.container.data.member.CategoryWidgetInfo
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

/**
 * The widget gallery: every style of every size from the config, grouped by category.
 */
class CategoryViewModel : ViewModel() {
    /**
     * Resolved from Koin's global context at construction, so Koin must be started before this
     * ViewModel is created.
     */
    private val widgetRepository = GlobalContext.get().get<WidgetRepository>()

    private val mutableWidgets = MutableLiveData<List<CategoryWidgetInfo>?>()
    val widgets: LiveData<List<CategoryWidgetInfo>?> = mutableWidgets

    fun loadCategories() {
        viewModelScope.launch {
            // Each call replaces the previous value, and a null result is passed on to observers
            // as is.
            mutableWidgets.value = widgetRepository.getWidgetList(-1, false)
        }
    }
}
