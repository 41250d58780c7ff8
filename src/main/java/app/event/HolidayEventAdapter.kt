package app.event

import android.view.ViewGroup
import app.calendar.CalendarUtils
import app.util.MiscUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.adapter.BaseSimpleAdapter
import com.common.base.ViewBindingFactory
import com.meldetro.history.databinding.ItemNormalEventLayoutBinding
import com.widget.container.data.member.HolidayInfo

class HolidayEventAdapter(private val eventSuffix: String) : BaseSimpleAdapter() {

    override fun viewBinding(parent: ViewGroup, viewType: Int) =
        ViewBindingFactory.createViewBinding(
            parent,
            EventItemInflater
        )

    override fun convert(holder: BaseViewHolder, item: Any) {
        // Assumes every holder is a BaseBinderViewHolder and every item a HolidayInfo; anything
        // else throws ClassCastException.
        val adapterHolder = holder as BaseBinderViewHolder
        val eventInfo = item as HolidayInfo

        // The date is time() in yyyy-MM-dd form, then three spaces, then the label given at
        // construction.
        MiscUtils.setViewText(
            (adapterHolder.binding as ItemNormalEventLayoutBinding).tvDate,
            CalendarUtils.formatMillis(eventInfo.time(), "yyyy-MM-dd") + "   " + eventSuffix
        )
        (adapterHolder.binding as ItemNormalEventLayoutBinding).tvTitle.text = eventInfo.name
    }
}
