package choicecategory

import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.common.adapter.BaseSimpleAdapter
import com.common.base.ViewBindingFactory.createViewBinding
import com.meldetro.history.data.member.SelectCategoryEntry
import com.meldetro.history.databinding.ItemCategoryChoiceLayoutBinding

/**
 * The categories of the choose screen, the chosen one checked.
 */
class ChoiceCategoryAdapter : BaseSimpleAdapter<SelectCategoryEntry, ItemCategoryChoiceLayoutBinding>() {

    override fun convert(holder: BaseBinderViewHolder<ItemCategoryChoiceLayoutBinding>, item: SelectCategoryEntry) {
        Glide.with(holder.itemView.context).load(item.entry.icon).into(holder.binding.imgIcon)
        holder.binding.tvTitle.text = item.entry.name
        holder.binding.imgCheck.visibility = if (item.isSelect) View.VISIBLE else View.INVISIBLE
    }

    override fun viewBinding(parent: ViewGroup, viewType: Int) =
        parent.createViewBinding(ItemCategoryChoiceLayoutBinding::inflate)
}
