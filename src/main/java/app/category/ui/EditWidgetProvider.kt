/*
 * Supplies one row type to a multi-type list adapter, with the constructor's kind choosing the
 * layout, the view type and how an item is bound. Kinds 1 and 2 bind an EditWidgetInfo through
 * bindContent. Any other kind binds a WrapProviderInfo whose data may be a CategoryIconNode. For
 * kind 2, updates that carry payloads only refresh the check mark.
 */
package app.category.ui

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.common.base.ui.view.RoundLinearView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldetro.history.R
import com.meldetro.history.data.member.CategoryIconNode
import com.meldetro.history.data.member.WrapProviderInfo
import com.widget.container.data.member.EditWidgetInfo

class EditWidgetProvider(private val kind: Int) : BaseItemProvider<Any>() {

    /**
     * Full bind. Any kind other than 1 or 2 casts to WrapProviderInfo, which throws
     * ClassCastException for other item types, and binds nothing unless data is a
     * CategoryIconNode.
     */
    override fun convert(h: BaseViewHolder, item: Any) {
        when (kind) {
            1 -> {
                bindContent(h, item as EditWidgetInfo)
            }

            2 -> {
                bindContent(h, item as EditWidgetInfo)
            }

            else -> {
                val item = item as WrapProviderInfo
                if (item.data is CategoryIconNode) {
                    val img = h.getView<ImageView>(R.id.img_icon)
                    Glide.with(h.itemView.context).load((item.data as CategoryIconNode).data.path)
                        .into(img)
                    // The selected state follows the node's isCheck flag, so each rebind restores
                    // the current choice.
                    img.isSelected = (item.data as CategoryIconNode).isCheck
                }
            }
        }

    }

    /**
     * Kind 1 reads value as a background resource id; every other kind passes value to
     * setStrokeColor and shows img_check only when isSelect is true.
     */
    fun bindContent(h: BaseViewHolder, item: EditWidgetInfo) {
        when (kind) {
            1 -> h.setBackgroundResource(R.id.bg_content, item.value)
            else -> {
                h.getView<RoundLinearView>(R.id.lin_content).setStrokeColor(item.value, 0, 0)
                h.setVisible(R.id.img_check, item.isSelect)
            }
        }

    }

    /**
     * With kind 2, an empty payload list rebinds fully, while any payload only toggles img_check,
     * leaving the stroke as already drawn.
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

    /**
     * The view type is the span number, so kinds 1, 2 and the rest report 4, 7 and 2, three
     * different types.
     */
    override val itemViewType: Int
        get() = spanSize

    private val spanSize: Int
        get() = when (kind) {
            1 -> 4
            2 -> 7
            else -> 2
        }

    override val layoutId: Int
        get() = when (kind) {
            1 -> R.layout.item_edit_child_bg_res_layout
            2 -> R.layout.item_edit_child_text_color_layout
            else -> R.layout.item_category_icon
        }


}
