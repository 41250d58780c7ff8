package adapter

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldetro.history.R
import com.widget.container.data.member.EditWidgetInfo

/**
 * Background options of the widget editor (WidgetConfig.backgroundInfos): a colour swatch for
 * colour entries, the drawable itself for transparent/image entries.
 */
class TypeSelectAdapter : BaseQuickAdapter<EditWidgetInfo, BaseViewHolder>(R.layout.item_edit_child_bg_res_layout) {
    override fun convert(holder: BaseViewHolder, item: EditWidgetInfo) {
        bindSwatch(holder, item, item.type == EditWidgetInfo.TYPE_BG_COLOR)
    }
}

/** Shows the option's colour or drawable and its check mark. */
internal fun bindSwatch(holder: BaseViewHolder, item: EditWidgetInfo, isColor: Boolean) {
    val swatch = holder.getView<ImageView>(R.id.img_bg)
    if (isColor) swatch.setImageDrawable(ColorDrawable(item.value)) else swatch.setImageResource(item.value)
    holder.setVisible(R.id.img_check, item.isSelect)
}
