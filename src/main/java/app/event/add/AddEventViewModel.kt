/*
 * Holds the add-event screen's editable state and its event repository, which is resolved from
 * Koin's global context at construction, so Koin must already be started. The helper classes in
 * this package call eventRepository and write eventLiveData, and observers read the same data
 * through eventData.
 */
package app.event.add

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.entity.CategoryEntry
import app.entity.DayEventEntry
import app.event.repository.DayEventRepository
import com.meldetro.history.R
import org.koin.core.context.GlobalContext

class AddEventViewModel : ViewModel() {
    var isLunar = false
    var requestedCategoryId: Int = -1
    var dayEventId: Int = -1
    var dateLabel = ""
        private set
    // The category the event goes in; filled by the category load.
    var categoryId: Int = -1

    var stopDate = ""
    //重复
    var repeatRule = ""
    var isIndex = true

    val eventRepository : DayEventRepository = GlobalContext.get().get()

    val eventLiveData = MutableLiveData<DayEventEntry?>()
    val eventData : LiveData<DayEventEntry?> = eventLiveData

    fun getRepeatText(context: Context) : String {
        return if(repeatRule.isEmpty()) {
            context.getString(R.string.no_repeat)
        } else {
            // repeatRule must be interval|unit with an integer interval: "2|m" formats 2 and
            // appends timesArray[1], "y" appends timesArray[2], and any other unit appends
            // timesArray[3].
            val repeatText = repeatRule.split("|")
            val rText = context.getString(R.string.repeat_interval, repeatText[0].toInt())
            val timesArray = context.resources.getStringArray(R.array.repeat_time)
            when(repeatText[1]) {
                "m" -> rText + timesArray[1]
                "y" -> rText + timesArray[2]
                else -> rText + timesArray[3]
            }
        }
    }

    /**
     * Only a non-negative requestedCategoryId looks up by id; otherwise the first category is used, or null
     * when there is none.
     */
    suspend fun getCategory(): CategoryEntry? {
        return when {
            requestedCategoryId >= 0 -> eventRepository.getCategory(requestedCategoryId)

            else -> eventRepository.getAllCategory()?.firstOrNull()
        }
    }
    fun setDateLabel(label: String) {
        dateLabel = label
    }
}
