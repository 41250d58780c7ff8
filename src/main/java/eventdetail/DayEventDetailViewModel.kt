package eventdetail

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.entity.DayEventEntry
import app.event.repository.DayEventRepository
import com.common.observer.ActivitySubjectImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext
import java.io.File
import java.io.FileOutputStream

/**
 * One day event for its detail screen and its change-background screen: the event, the display
 * mode of its count (0 to 3, cycled by ActionClickListener kind 3), delete, text colour and
 * background.
 */
class DayEventDetailViewModel : ViewModel() {
    var dayEventId = 0
    var displayMode = 0
    val repository: DayEventRepository = GlobalContext.get().get()
    private val mutableDayEvent = MutableLiveData<DayEventEntry>()
    val dayEvent: LiveData<DayEventEntry> = mutableDayEvent

    fun loadDayEvent() {
        viewModelScope.launch { loadEventDetail() }
    }

    suspend fun loadEventDetail() {
        repository.getDayEventDetail(dayEventId)?.let { mutableDayEvent.value = it }
    }

    // Deletes the event; the screens showing it close on "com.data.history".
    fun removeDayEvent() {
        val entry = dayEvent.value ?: return
        viewModelScope.launch {
            repository.deleteDayEvent(entry)
            val context = GlobalContext.get().get<Context>()
            context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).apply {
                putExtra("force_update", true)
                putExtra("_type", 1)
                putExtra("_from", 15)
            })
            ActivitySubjectImpl.getInstance().update("refresh.day.event", null)
            ActivitySubjectImpl.getInstance().update("com.data.history", null)
        }
    }

    // White or black text over the background.
    fun updateEvent(isWhite: Boolean) {
        val entry = dayEvent.value ?: return
        entry.isWhite = isWhite
        mutableDayEvent.value = entry
    }

    /**
     * Draws the view into a bitmap of its own size, or of the given size while it is not laid out.
     */
    fun captureCanvasView(view: View, width: Int, height: Int): Bitmap {
        val w = if (view.width > 0) view.width else width
        val h = if (view.height > 0) view.height else height
        val bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /**
     * Stores the new background (the cropped picture when there is one) as the event's picture and
     * saves the event; the home grid and the widgets then show it.
     */
    suspend fun changeBgAndSave(bgBitmap: Bitmap, cropped: Bitmap? = null) {
        val entry = dayEvent.value ?: return
        val context = GlobalContext.get().get<Context>()
        val file = File(context.cacheDir.parentFile, "event/bg_${entry.eventId}_${System.currentTimeMillis()}.jpeg")
        withContext(Dispatchers.IO) {
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { (cropped ?: bgBitmap).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        entry.bgPath = Uri.fromFile(file).toString()
        withContext(Dispatchers.IO) { saveBackground(this@DayEventDetailViewModel, entry) }
        context.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).apply {
            putExtra("force_update", true)
            putExtra("_type", 1)
            putExtra("_from", 15)
        })
        ActivitySubjectImpl.getInstance().update("refresh.day.event", null)
    }
}

/**
 * Saves the event with its new background.
 */
suspend fun saveBackground(viewModel: DayEventDetailViewModel, entry: DayEventEntry) {
    viewModel.repository.saveOrUpdateDayEvent(entry)
}
