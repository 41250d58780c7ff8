package observer

import androidx.lifecycle.Observer
import com.widget.container.data.member.CategoryWidgetInfo
import com.widget.container.ui.module.category.small.SmallWidgetListFragment

/**
 * Puts the saved widgets of one size, grouped by category, into the fragment's list.
 */
class WidgetDataObserver(private val fragment: SmallWidgetListFragment, private val kind: Int) :
    Observer<List<CategoryWidgetInfo>> {
    override fun onChanged(list: List<CategoryWidgetInfo>?) {
        fragment.adapter.items = list
        fragment.adapter.notifyDataSetChanged()
    }
}
