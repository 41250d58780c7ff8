package app.category.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.entity.CategoryEntry
import app.event.repository.DayEventRepository
import com.meldetro.history.data.member.CategoryIcon
import org.koin.core.context.GlobalContext

class AddCategoryViewModel : ViewModel() {

    val iconsMutable = MutableLiveData<List<CategoryIcon>>()
    val icons: LiveData<List<CategoryIcon>> = iconsMutable
    var lastIndex = 0
    val repository: DayEventRepository = GlobalContext.get().get()
    val editingCategory = MutableLiveData<CategoryEntry?>()
    val editingCategoryData: LiveData<CategoryEntry?> = editingCategory
    var selectedIconId = -1
    // Events in the category being edited; the delete confirmation says so when there are any.
    var categoryCount = 0

    /**
     * Loads the icons from the server, and the category whose id is selectedIconId into
     * editingCategory. At the default -1 nothing loads, so save adds a new category.
     */
    suspend fun loadIcons() {
        iconsMutable.value = repository.getCategoryIcon()
        if (selectedIconId != -1) {
            // LiveData.setValue must run on the main thread, so call this from a main-dispatcher
            // coroutine.
            editingCategory.value = repository.getCategory(selectedIconId)
        }
    }


    // Updates the category being edited, or adds a new one when none is loaded.
    suspend fun save(icon: String, name: String) {
        editingCategoryData.value?.let {
            it.icon = icon
            it.name = name
            repository.saveCategory(it)
            // Returning here keeps an edit from also adding a duplicate.
            return
        }
        repository.addCategory(name, icon)

    }

    // Deletes the category being edited together with its events.
    suspend fun delete() {
        val entry = editingCategoryData.value ?: return
        repository.deleteCategory(entry.categoryId)
    }

}
