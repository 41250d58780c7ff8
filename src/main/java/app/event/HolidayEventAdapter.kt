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
        val adapterHolder = holder
        val eventInfo = item

        // The date is time() in yyyy-MM-dd form, then three spaces, then the label given at
        // construction.
        adapterHolder.binding.tvDate.setText(
            CalendarUtils.formatMillis(eventInfo.time(), "yyyy-MM-dd") + "   " + eventSuffix
        )
        adapterHolder.binding.tvTitle.text = eventInfo.name
    }
}
