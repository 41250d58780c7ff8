/*
 * Holds the day events for the list screen: getData loads them from a DayEventRepository resolved
 * through Koin's global context and publishes them on events for observers.
 */
package app.dayevent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.entity.DayEventEntry
import app.event.repository.DayEventRepository
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext

class DayEventViewModel : ViewModel() {
    private val _events = MutableLiveData<List<DayEventEntry>>()
    val events: LiveData<List<DayEventEntry>> = _events
    private val repository: DayEventRepository = GlobalContext.get().get()

    fun getData() {
        viewModelScope.launch {
            // Each call replaces the whole list, and a pending load is cancelled when the
            // ViewModel is cleared.
            _events.value = repository.getIndexDayEvents()
        }
    }
}
