package categorydetail

import androidx.lifecycle.Observer
import app.entity.DayEventEntry
import com.meldetro.history.ui.module.category.detatil.CategoryDetailFragment

/**
 * Shows a category's events in its detail screen.
 */
class CategoryDetailObserver(private val fragment: CategoryDetailFragment) : Observer<List<DayEventEntry>> {
    override fun onChanged(events: List<DayEventEntry>?) {
        fragment.adapter.setNewInstance(events?.toMutableList())
    }
}
