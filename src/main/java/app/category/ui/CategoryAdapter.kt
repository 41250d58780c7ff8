package app.category.ui

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.meldetro.history.R
import com.meldetro.history.data.member.WrapProviderInfo

/**
 * The add-category icon grid: each item is a WrapProviderInfo whose type picks its provider.
 */
class CategoryAdapter : BaseProviderMultiAdapter<Any>() {
    init {
        // Category icons are wrapped with type 2, the view type of EditWidgetProvider(0).
        addItemProvider(EditWidgetProvider(0))
        // A tap on an icon reaches AddCategoryFragment's child click listener, which checks it.
        addChildClickViewIds(R.id.img_icon)
    }

    override fun getItemType(data: List<Any>, position: Int): Int = (data[position] as WrapProviderInfo).type
}
