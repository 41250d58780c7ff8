package history

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldetro.history.R
import com.meldetro.history.data.member.HistoryInfo

/** Rows of history in today: the year (or holiday/birth label) and what happened. */
class HistoryAdapter : BaseQuickAdapter<HistoryInfo, BaseViewHolder>(R.layout.item_hisotry_today) {

    override fun convert(holder: BaseViewHolder, item: HistoryInfo) {
        holder.setText(R.id.tv_year, item.toDisplayType())
        holder.setText(R.id.tv_content, item.content)
    }
}
