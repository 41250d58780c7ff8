package choicecategory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.repository.DayEventRepository
import com.meldetro.history.data.member.SelectCategoryEntry
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

/**
 * The categories to choose from; the one whose id is categoryId (-1: none yet) is checked.
 */
class ChoiceCategoryViewModel : ViewModel() {
    var categoryId = -1
    private val repository: DayEventRepository = GlobalContext.get().get()
    private val mutableResult = MutableLiveData<List<SelectCategoryEntry>?>()
    val result: LiveData<List<SelectCategoryEntry>?> = mutableResult

    fun loadCategories() {
        viewModelScope.launch {
            mutableResult.value = repository.getAllCategory()?.map {
                SelectCategoryEntry(it).apply { isSelect = it.categoryId == categoryId }
            }
        }
    }
}
