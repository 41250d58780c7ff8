/*
 * Loads one day's events off the main thread into observable data and keeps the held category's
 * count in step with that list. Deleting uses the same held category, then sends two update keys
 * through the shared activity subject so other screens can refresh.
 */
package app.category.ui3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.entity.DayEventEntry
import app.event.repository.DayEventFetch
import com.common.observer.ActivitySubjectImpl
import app.event.repository.DayEventRepository
import com.meldetro.history.data.member.CategoryMixInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext

public class CategoryDetailViewModel : ViewModel() {
    public var categoryInfo: CategoryMixInfo? = null
    private val repository: DayEventRepository = GlobalContext.get().get()
    private var mutableData: MutableLiveData<List<DayEventEntry>> = MutableLiveData()
    public val data: LiveData<List<DayEventEntry>> = mutableData

    public fun getData(dayId: Int) {
        viewModelScope.launch {
            // The repository call runs on the IO dispatcher, while the LiveData assignment runs
            // back on the view model scope's main context. The category count is updated only when
            // a non-null list comes back.
            mutableData.value = withContext(Dispatchers.IO) {
                repository.getDayEvents(dayId)
            }?.also {
                categoryInfo?.count = it.size
            }
        }
    }

    // Deletes the category with its events, then tells the screen it is gone.
    public fun deleteCategory() {
        // The category is captured before launching, so a later change to categoryInfo cannot
        // alter which id is deleted or which object is sent.
        val info = categoryInfo ?: return
        viewModelScope.launch {
            repository.deleteCategory(info.id)
            ActivitySubjectImpl.getInstance().update("refresh.day.event", null)
            ActivitySubjectImpl.getInstance().update("com.delete.category", info)
        }
    }
}
