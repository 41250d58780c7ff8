/*
 * Shows DaysMatterInfo entries as rows of equal height that share totalWidth between them. Each
 * row shows the name, a month/day date and a sleep marker, and the last row has no divider. Unlike
 * DaysMatterAdapter, setting textColor here does not refresh the rows.
 */
package app.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import androidx.core.view.isVisible
import com.common.base.ViewBindingFactory.createViewBinding
import com.common.ext.getDimen
import com.meldetro.history.R
import app.ui.binding.ItemChildHolidayDaysMatterLayoutBinding
import com.widget.container.data.member.DaysMatterInfo
import kotlin.math.floor

class DaysMatterSplitAdapter(val totalWidth: Float) : BaseAdapter() {
    var items: MutableList<DaysMatterInfo>? = null
    var textColor: Int? = -1

    override fun getCount(): Int = items?.size ?: 0

    override fun getItem(position: Int): Any? = items?.get(position)

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val size = items?.size ?: 0
        // Worked example: totalWidth 300 with 3 items and dp_1 of 2px gives floor(100 - 2) = 98.
        // An empty list gives 0.
        val itemWidth =
            if (size == 0) 0 else floor(totalWidth / size - parent.context.getDimen(R.dimen.dp_1)).toInt()
        val binding = parent.createViewBinding(ItemChildHolidayDaysMatterLayoutBinding::inflate)
        // The computed value becomes each row's height, while the width matches the parent.
        binding.root.layoutParams = AbsListView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, itemWidth
        )
        val info = items?.get(position)
        binding.apply {
            tvTitle.text = info?.name
            tvSleep.isVisible =  info?.isSleep == true
            tvDate.text = info?.toDisplayDate("MM月dd日")
            // The divider is hidden only on the last row.
            imgDiver.isVisible = position != (items?.size ?: 0) - 1
        }
        // textColor also tints the dot and divider images. Null leaves the layout's own colours.
        textColor?.let {
            binding.tvTitle.setTextColor(it)
            binding.tvDate.setTextColor(it)
            binding.tvSleep.setTextColor(it)
            binding.imgDot.setColorFilter(it)
            binding.imgDiver.setColorFilter(it)
        }
        return binding.root
    }
}
