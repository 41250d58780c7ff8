/*
 * Binds each CategoryMixInfo into an IconLabelBinding row: the icon is loaded asynchronously with
 * Glide into imgThumb, and count, name and desc fill the three text views.
 */
package app.category.ui2

import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.common.adapter.BaseSimpleAdapter
import com.common.base.ViewBindingFactory.createViewBinding
import com.meldetro.history.data.member.CategoryMixInfo
import app.ui.binding.IconLabelBinding

class CategoryMixAdapter: BaseSimpleAdapter<CategoryMixInfo, IconLabelBinding>() {
    override fun convert(holder: BaseBinderViewHolder<IconLabelBinding>, item: CategoryMixInfo) {
        val binderHolder  = holder
        val info  = item
        // Glide is scoped to the row view's context, and each bind starts a new load into the same
        // recycled image view.
        Glide.with(binderHolder.itemView.context).load(info.icon).into(binderHolder.binding.imgThumb)
        // count is turned into a String first, because setting an Int directly would be taken as a
        // string resource id.
        binderHolder.binding.tvNumber.text = info.count.toString()
        binderHolder.binding.tvTitle.text = info.name
        binderHolder.binding.tvDesc.text = info.desc
    }

    override fun viewBinding(parent: ViewGroup, viewType: Int
    ) = parent.createViewBinding(IconLabelBinding::inflate)
}
