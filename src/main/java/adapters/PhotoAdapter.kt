package adapters

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.meldetro.history.R
import com.widget.container.data.member.EditWidgetInfo

/**
 * The photo widget's pictures: the first item ("default") opens the gallery, every other item
 * shows its picture (extra holds the path) with a delete mark.
 */
class PhotoAdapter : BaseQuickAdapter<EditWidgetInfo, BaseViewHolder>(R.layout.item_edit_child_pic_with_delete_layout) {
    init {
        addChildClickViewIds(R.id.img_delete)
    }

    override fun convert(holder: BaseViewHolder, item: EditWidgetInfo) {
        val isAdd = item.extra == "default"
        val image = holder.getView<ImageView>(R.id.img_stub)
        if (isAdd) image.setImageResource(R.drawable.wedit_add_photo) else Glide.with(image).load(item.extra).centerCrop().into(image)
        holder.setGone(R.id.img_delete, isAdd)
    }
}
