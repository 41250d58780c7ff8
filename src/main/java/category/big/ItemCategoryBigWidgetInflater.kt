/*
 * Inflates item_category_big_widget_layout without attaching it. If attachToParent is set, it adds
 * the root itself, so bind always receives the inflated root whichever flag is passed.
 */
package category.big

import android.view.LayoutInflater
import android.view.ViewGroup
import com.meldetro.history.R
import com.meldetro.history.databinding.ItemCategoryBigWidgetLayoutBinding

internal object ItemCategoryBigWidgetInflater : (LayoutInflater, ViewGroup, Boolean) -> ItemCategoryBigWidgetLayoutBinding {

    /**
     * 解析 item_category_big_widget_layout.xml 并构建 binding。
     */
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToParent: Boolean,
    ): ItemCategoryBigWidgetLayoutBinding {
        // Passing false keeps inflate returning the new root rather than the parent.
        val root = inflater.inflate(R.layout.item_category_big_widget_layout, parent, false)
        if (attachToParent) {
            parent.addView(root)
        }
        return ItemCategoryBigWidgetLayoutBinding.bind(root)
    }
}
