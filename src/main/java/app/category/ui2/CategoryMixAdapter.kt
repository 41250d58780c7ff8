package app.category.ui2

import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.adapter.BaseSimpleAdapter
import com.common.base.ViewBindingFactory
import com.meldetro.history.data.member.CategoryMixInfo
import com.meldetro.history.databinding.ItemCategoryMergeLayoutBinding

class CategoryMixAdapter: BaseSimpleAdapter() {
    override fun convert(holder: BaseViewHolder, item: Any?) {
        // These casts throw if the adapter gets another holder or item type.
        val binderHolder  = holder as BaseSimpleAdapter.BaseBinderViewHolder
        val info  = item as CategoryMixInfo
        // Glide clears any earlier request into this ImageView, so a recycled holder does not show
        // the old icon.
        Glide.with(binderHolder.itemView.context).load(info.icon).into((binderHolder.binding as ItemCategoryMergeLayoutBinding).imgThumb)
        (binderHolder.binding as ItemCategoryMergeLayoutBinding).tvNumber.text = info.count.toString()
        (binderHolder.binding as ItemCategoryMergeLayoutBinding).tvTitle.text = info.name
        (binderHolder.binding as ItemCategoryMergeLayoutBinding).tvDesc.text = info.desc
    }

    /**
     * Every view type inflates the same layout, so convert can cast the binding unconditionally.
     */
    override fun viewBinding(parent: ViewGroup, viewType: Int
    ) = ViewBindingFactory.createViewBinding(parent, ItemCategoryMergeLayoutBinding::inflate)
}
