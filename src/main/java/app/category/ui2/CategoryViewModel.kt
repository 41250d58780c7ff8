/*
 * Fetches category mix data from a DayEventRepository resolved through Koin and publishes it
 * through categoryData. Observers receive nothing until getData is called, and the published list
 * may be null.
 */
package app.category.ui2

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.repository.DayEventRepository
import com.meldetro.history.data.member.CategoryMixInfo
import kotlinx.coroutines.launch
import org.koin.java.KoinJavaComponent.getKoin

class CategoryViewModel :ViewModel(){
    private val repository: DayEventRepository
    private val mutableData = MutableLiveData<List<CategoryMixInfo>?>()
    val categoryData: LiveData<List<CategoryMixInfo>?>
        get() = mutableData

    init {
        // The repository comes from the global Koin container, so a DayEventRepository definition
        // must be registered before this ViewModel is built.
        repository = getKoin().get<DayEventRepository>()

    }

    fun getData() {
        // Each call starts its own fetch in viewModelScope, and the fetch is cancelled when the
        // ViewModel is cleared.
        viewModelScope.launch {
            val list = repository.getCategoryMixInfo()
            // setValue is allowed here because viewModelScope resumes on the main thread.
            mutableData.setValue(list)

            Log.e("TGA","tree info---: "+list?.size)
        }
    }
}
