/*
 * Builds a per-category list of stored widget entities for one widget size and publishes it
 * through categoryList. getData fetches the widget catalogue to record each config id's type and
 * category. It then asks the platform which app-widget ids are placed for the provider matching
 * widgetType, and keeps only stored entities whose type agrees with both widgetType and the
 * catalogue. widgetType must be set before getData runs, since the provider choice and the filter
 * both read it.
 */
package app.widget.category

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.entity.WidgetEntity
import app.widget.data.DbRepository
import app.widget.data.WidgetRepository
import app.widget.data.getAllWidgetEntity
import com.widget.container.data.member.CategoryWidgetInfo
import com.widget.container.data.member.WidgetInfo
import com.widget.container.ui.module.widget.provider.BigWidgetProvider
import com.widget.container.ui.module.widget.provider.MediumWidgetProvider
import com.widget.container.ui.module.widget.provider.SmallWidgetProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext

class SmallWidgetListViewModel: ViewModel() {

    val widgetRepository = GlobalContext.get().get<WidgetRepository>()

    val entityRepository = GlobalContext.get().get<DbRepository>()

    private val categories = MutableLiveData<List<CategoryWidgetInfo>>()

    /**
     * Keyed by app-widget id; entries are added on every getData call and never removed here.
     */
    private val entitiesById = mutableMapOf<Int, WidgetEntity>()
    private val widgetTypeById = mutableMapOf<Int,Int>()

    val categoryList: LiveData<List<CategoryWidgetInfo>> = categories

    /**
     * 2 selects the medium provider, 4 the big one, and any other value the small one.
     */
    var widgetType = 1

    suspend fun getExitWidgetIds(): IntArray{
        val context = GlobalContext.get().get<Context>()
        return withContext(Dispatchers.IO) {
            val componentName = ComponentName(
                context,
                when (widgetType) {
                    2 -> MediumWidgetProvider::class.java
                    4 -> BigWidgetProvider::class.java
                    else -> SmallWidgetProvider::class.java
                }
            )
            AppWidgetManager.getInstance(context).getAppWidgetIds(componentName)
        }
    }

    fun getData(){
        viewModelScope.launch {
            val result = widgetRepository.getWidgetList(-1, true)

            val data = result?.flatMap {
                it.data
            }?.map {
                // This map both records each item's type and yields id-to-category pairs; for
                // duplicate ids the later item wins in both maps.
                widgetTypeById[it.id] = it.type
                it.id to it.category
            }?.toMap()

            val exitWidgets = getExitWidgetIds()
            val deferred = entityRepository.getAllWidgetEntity()

            deferred?.asSequence()?.filter {
                it.widgetType == widgetType
            }?.filter {
                // Entities whose configId is missing from the catalogue are dropped, as are those
                // whose catalogue type differs from their own. For example, with widgetType 2, an
                // entity of type 2 whose config is listed as type 1 is excluded.
                widgetTypeById[it.configId]?.let { type ->
                    type == it.widgetType
                } ?: false
            }?.map {
                entitiesById[it.widgetId] = it
                WidgetInfo(it.configId,it.widgetName).apply {
                    this.entity = it
                    isInstall = exitWidgets.contains(it.widgetId)
                    category = data?.get(it.configId) ?: ""
                }
            }?.groupBy {
                it.category
            }?.map { (key, value) ->
                CategoryWidgetInfo(key,true,value.sortedBy {
                    it.entity?.time
                })
            }?.toList().let {
                categories.value = it
            }
        }
    }

}
