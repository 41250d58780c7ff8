/*
 * Mirrors EditWidgetProvider with other views: kind 1 puts value on img_stub as an image resource,
 * kind 2 uses value as color_view's background resource and toggles a check mark, and any other
 * kind shows a title row. Its view types are 2, 8 and 1.
 */
package app.category.ui

import android.view.View
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldetro.history.R
import com.meldetro.history.data.member.WrapProviderInfo
import com.widget.container.data.member.EditWidgetInfo

class EditWidgetStubProvider(private val kind: Int) : BaseItemProvider<Any>() {

    override fun convert(h: BaseViewHolder, item: Any) {
        when (kind) {
            1 -> {
                bindContent(h, item as EditWidgetInfo)
            }

            2 -> {
                bindContent(h, item as EditWidgetInfo)
            }

            else -> {
                // Title rows bind nothing; the cast only throws if the item is not a
                // WrapProviderInfo.
                val item = item as WrapProviderInfo
            }
        }

    }

    fun bindContent(h: BaseViewHolder, item: EditWidgetInfo) {
        when (kind) {
            1 -> h.setImageResource(R.id.img_stub, item.value)
            else -> {
                h.getView<View>(R.id.color_view).setBackgroundResource(item.value)
                h.setVisible(R.id.img_check, item.isSelect)
            }
        }

    }

    /**
     * Kind 2 with payloads updates only img_check; an empty list rebinds both views through
     * bindContent.
     */
    override fun convert(h: BaseViewHolder, item: Any, payloads: List<Any>) {
        when (kind) {
            2 -> {
                val item1 = item as EditWidgetInfo
                if (payloads.isEmpty()) {
                    bindContent(h, item1)
                } else {
                    h.setVisible(R.id.img_check, item1.isSelect)
                }
            }

            else -> {}
        }
    }

    override val itemViewType: Int
        get() = spanSize

    /**
     * Spans 2, 8 and 1, which also serve as the view types.
     */
    private val spanSize: Int
        get() = when (kind) {
            1 -> 2
            2 -> 8
            else -> 1
        }

    override val layoutId: Int
        get() = when (kind) {
            1 -> R.layout.item_edit_child_pic_layout
            2 -> R.layout.item_edit_child_text_color_res_layout
            else -> R.layout.item_add_category_title
        }


}
