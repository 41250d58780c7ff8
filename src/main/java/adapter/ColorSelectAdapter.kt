package adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldetro.history.R
import com.widget.container.data.member.EditWidgetInfo

/**
 * Stroke options of the widget editor (WidgetConfig.strokeInfos): colour entries as swatches,
 * the "none" and white entries as their drawables.
 */
class ColorSelectAdapter : BaseQuickAdapter<EditWidgetInfo, BaseViewHolder>(R.layout.item_edit_child_stoke_layout) {
    override fun convert(holder: BaseViewHolder, item: EditWidgetInfo) {
        bindSwatch(holder, item, item.type == EditWidgetInfo.TYPE_STOKE_COLOR)
    }
}
