/*
 * Bottom sheet that loads holidays from WidgetRepository and lists them, with each row labelled
 * from the repeat type. Confirming dismisses the sheet and hands one holiday, plus the unchanged
 * repeat string, to onItemSelected. Loading runs in the caller's lifecycle scope when the sheet is
 * created, and again on each error-view retry. Tapping a row only scrolls to it; the confirmed
 * item is chosen by getDefaultIndex, not by the tapped position.
 */
package app.event

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import app.calendar.CalendarUtils
import app.calendar.calc.RepeatTypeNames
import locale.LocaleUtils
import app.widget.data.WidgetRepository
import app.widget.data.getHolidayList
import com.common.base.ui.view.ErrorView
import com.common.ext.getDimen
import com.meldetro.history.R
import app.ui.binding.RelativeErrorTextBinding
import androidx.lifecycle.LifecycleCoroutineScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.widget.container.data.member.HolidayInfo
import kotlinx.coroutines.launch
import org.koin.core.context.GlobalContext
import java.util.Calendar

class EventChoiceDialog(
    context: Context,
    private val lifecycleScope: LifecycleCoroutineScope,
    private val repeat: String,
    private val onItemSelected: (item: HolidayInfo, repeat: String) -> Unit
) : BottomSheetDialog(context, R.style.CustomBottomSheetDialog) {

    private val binding =
        RelativeErrorTextBinding.inflate(LayoutInflater.from(context), null, false)

    private val adapter: HolidayEventAdapter by lazy {
        HolidayEventAdapter(RepeatTypeNames.getRepeatLabel(repeat))
    }
    /**
     * Resolved from Koin's global context when the dialog is constructed, so Koin must already be
     * started by then.
     */
    private val widgetRepository: WidgetRepository = GlobalContext.get().get()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // The peek height is four times the dp_100 dimension resource, converted to Int pixels.
        behavior.setPeekHeight((context.getDimen(R.dimen.dp_100) * 4).toInt())

        binding.errorView.setRetryListens {
            fetchHolidayList()
        }
        binding.tvCancel.setOnClickListener {
            dismiss()
        }
        binding.tvSure.setOnClickListener {
            // Dismisses before the callback runs, so the callback fires while the sheet is already
            // closing.
            dismiss()
            val currentList = adapter.data
            // Falls back to the first item when the default index is out of range; an empty list
            // selects nothing.
            val item = currentList.getOrNull(getDefaultIndex()) ?: currentList.firstOrNull()
                ?: return@setOnClickListener
            onItemSelected(item, repeat)
        }

        adapter.setOnItemClickListener { _, _, position ->
            binding.listview.smoothScrollToPosition(position)
        }
        binding.listview.adapter = adapter

        fetchHolidayList()
    }

    /**
     * For lunar birthdays, returns today's month in the ICU Chinese calendar, which counts from
     * zero: the first lunar month gives index 0 and the twelfth gives 11. Every other repeat type
     * uses DEFAULT_INDEX.
     */
    private fun getDefaultIndex(): Int {
        if (RepeatTypeNames.isLunarBirthday(repeat)) {
            //获取农历
            val calendar = android.icu.util.ChineseCalendar()
            return calendar.get(Calendar.MONTH)
        } else {
            return DEFAULT_INDEX
        }
    }

    private fun fetchHolidayList() {
        lifecycleScope.launch {
            // Requests the Chinese list when the app locale is Chinese, and the English one
            // otherwise.
            val language =
                if (LocaleUtils.isChinese(GlobalContext.get().get<Context>())) "cn" else "en"
            val data = widgetRepository.getHolidayList(language)
            Log.e("TAG", "tree data ===:${data?.size}")
            // Null data shows the retry error; any non-null list, even an empty one, replaces the
            // items and hides the error view.
            data?.let {
                adapter.setNewInstance(it.toMutableList())
                binding.errorView.setState(ErrorView.STATE_HIDE)
            } ?: binding.errorView.setState(ErrorView.STATE_ERROR_TRY)
        }
    }

    companion object {
        private const val DEFAULT_INDEX = 0
    }

}
