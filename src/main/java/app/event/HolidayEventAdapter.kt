/*
 * Recycler adapter that draws each HolidayInfo with the row binding from EventItemInflater and
 * shows the holiday name as the title.
 */
package app.event

import android.view.ViewGroup
import app.calendar.CalendarUtils
import com.common.adapter.BaseSimpleAdapter
import com.common.base.ViewBindingFactory.createViewBinding
import com.meldetro.history.databinding.ItemNormalEventLayoutBinding
import com.widget.container.data.member.HolidayInfo

class HolidayEventAdapter(private val eventSuffix: String) : BaseSimpleAdapter<HolidayInfo, ItemNormalEventLayoutBinding>() {

    override fun viewBinding(parent: ViewGroup, viewType: Int) =
        parent.createViewBinding(EventItemInflater)

    override fun convert(holder: BaseBinderViewHolder<ItemNormalEventLayoutBinding>, item: HolidayInfo) {

        // The date text is the holiday time formatted as yyyy-MM-dd, then three spaces, then the
        // suffix fixed at construction.
        holder.binding.tvDate.setText(
            CalendarUtils.formatMillis(item.time(), "yyyy-MM-dd") + "   " + eventSuffix
        )
        holder.binding.tvTitle.text = item.name
    }
}
