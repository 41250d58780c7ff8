package event

import androidx.lifecycle.Observer
import app.entity.DayEventEntry
import com.meldetro.history.ui.module.index.IndexFragment

/**
 * Hands a loaded list of day events to the screen that kind names: 1 is the home grid.
 */
class DayEventRefreshObserver(private val fragment: Any, private val kind: Int) : Observer<List<DayEventEntry>> {
    override fun onChanged(events: List<DayEventEntry>?) {
        when (kind) {
            1 -> (fragment as IndexFragment).adapter.setNewInstance(events?.toMutableList())
        }
    }
}
