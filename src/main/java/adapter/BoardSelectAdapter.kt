package adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldetro.history.R
import com.widget.container.data.member.EditWidgetInfo

/**
 * Text colour options of the widget editor (WidgetConfig.textColorInfos). A payload bind only
 * moves the check mark.
 */
class BoardSelectAdapter : BaseQuickAdapter<EditWidgetInfo, BaseViewHolder>(R.layout.item_edit_child_text_color_layout) {
    override fun convert(holder: BaseViewHolder, item: EditWidgetInfo) {
        bindSwatch(holder, item, item.type != EditWidgetInfo.TYPE_TEXT_COLOR_RES)
    }

    override fun convert(holder: BaseViewHolder, item: EditWidgetInfo, payloads: List<Any>) {
        holder.setVisible(R.id.img_check, item.isSelect)
    }
}
