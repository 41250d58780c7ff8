/*
 * Supplies list rows for a mutable list of DaysMatterInfo. Each row shows the entry's date, its
 * name with a tip word, and the number of days to or since its next repeat, which
 * DateUtils.nextRepeatDate works out. Every getView call inflates a fresh binding. Setting
 * textColor refreshes all rows, but replacing or editing items does not notify the list. When
 * clickable is true, rows show isSelect and pass taps to onItemClick.
 */
package app.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.calendar.calc.DateUtils
import com.common.base.ViewBindingFactory.createViewBinding
import com.meldetro.history.R
import app.ui.binding.ItemChildDaysMatterLayoutBinding
import com.widget.container.data.member.DaysMatterInfo
import kotlin.math.abs
import org.koin.core.context.GlobalContext

class DaysMatterAdapter(val clickable: Boolean = false) : BaseAdapter() {

    var items: MutableList<DaysMatterInfo>? = null
    var onItemClick: ((DaysMatterInfo) -> Unit)? = null
    /**
     * Applied on every getView. The default -1 is an opaque colour int, and null keeps the
     * layout's own colours.
     */
    var textColor: Int? = -1
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getCount(): Int = items?.size ?: 0

    override fun getItem(position: Int): Any? = items?.get(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // convertView is ignored, so each call inflates a new row.
        val binding = parent.createViewBinding(ItemChildDaysMatterLayoutBinding::inflate)
        val info = items?.get(position)

        if (clickable) {
            binding.root.isClickable = true
            binding.linItem.isSelected = info?.isSelect == true
        }

        // Strings are resolved through the Context held by Koin's global container, so Koin must
        // be started before rows are drawn.
        val context = GlobalContext.get().get<Context>()

        info?.let { day ->
            binding.apply {
                tvDate.text = day.date
                // The second value of the pair is a signed day offset. For example, -3 gives the
                // and_also tip and "3" days, and 0 gives the namely tip with today_tip. A null
                // result shows "-1" and the bare name.
                DateUtils.nextRepeatDate(day.date, day.repeat, day.isLunar)?.let { next ->
                    val isFuture = next.second > 0
                    val tip = when {
                        abs(next.second) == 0L -> context.getString(R.string.namely)
                        isFuture -> context.getString(R.string.has)
                        else -> context.getString(R.string.and_also)
                    }
                    tvTitle.setText("${day.name} $tip")
                    tvDays.text = if (abs(next.second) == 0L) {
                        context.getString(R.string.today_tip)
                    } else {
                        abs(next.second).toString()
                    }
                } ?: run {
                    tvDays.text = "-1"
                    tvTitle.text = day.name
                }

                if (clickable) {
                    root.setOnClickListener { onItemClick?.invoke(day) }
                }
            }
        }
        textColor?.let {
            binding.tvDays.setTextColor(it)
            // 日期文字使用同色、约 70% 不透明度
            val hsv = FloatArray(3)
            // The HSV round trip drops the colour's own alpha, and only the given alpha is
            // applied.
            Color.colorToHSV(it, hsv)
            binding.tvDate.setTextColor(Color.HSVToColor(179, hsv))
            binding.tvTitle.setTextColor(it)
            binding.tvDaysTip.setTextColor(it)
        }
        return binding.root
    }

    companion object {
        const val ITEM_TYPE = 0
    }
}
