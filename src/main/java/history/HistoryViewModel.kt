package history

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.event.repository.DayEventRepository
import app.lunar.FullDayInfo
import app.lunar.LunarCalendar
import com.meldetro.history.data.member.HistoryInfo
import com.meldetro.history.data.member.KnowledgeInfo
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import java.util.Calendar

/**
 * History in today: today's events from the server, today's lunar date line, the knowledge item
 * for the header, and the bitmaps to share.
 */
class HistoryViewModel : ViewModel() {

    private val repository: DayEventRepository = GlobalContext.get().get()

    private val list = MutableLiveData<List<HistoryInfo>?>()
    /** Today's events; null when the request failed. */
    val listLiveData: LiveData<List<HistoryInfo>?> = list

    private val date = MutableLiveData<FullDayInfo?>()
    val dateLiveData: LiveData<FullDayInfo?> = date

    private val knowledge = MutableLiveData<KnowledgeInfo?>()
    val knowledgeLiveData: LiveData<KnowledgeInfo?> = knowledge

    private val share = MutableLiveData<Bitmap>()
    val shareLiveData: LiveData<Bitmap> = share

    fun load() {
        val today = Calendar.getInstance()
        val year = today[Calendar.YEAR]
        val month = today[Calendar.MONTH] + 1
        val day = today[Calendar.DAY_OF_MONTH]
        date.value = LunarCalendar.getLunarDate(year, month, day)?.let { LunarCalendar.getFullDayInfo(it) }
        viewModelScope.launch {
            val result = repository.getHistoryInToday(month.toString(), day.toString())
            list.value = if (result != null && result.success) result.data else null
            knowledge.value = repository.getKnowledge()
        }
    }

    /** Draws the view as it is on screen, on white, and hands the bitmap to the share observer. */
    fun shareView(view: View) {
        if (view.width <= 0 || view.height <= 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        share.value = bitmap
    }
}
