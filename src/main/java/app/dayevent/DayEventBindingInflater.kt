package app.dayevent

import android.view.LayoutInflater
import android.view.ViewGroup
import com.meldetro.history.R
import com.meldetro.history.databinding.ItemGridDayEventLayoutBinding

object DayEventBindingInflater : (LayoutInflater, ViewGroup, Boolean) -> ItemGridDayEventLayoutBinding {

    override fun invoke(inflater: LayoutInflater, parent: ViewGroup, attachToRoot: Boolean): ItemGridDayEventLayoutBinding {
        // Inflated detached so the parent's layout params apply; it is added to the parent only
        // when attachToRoot is true.
        val root = inflater.inflate(R.layout.item_grid_day_event_layout, parent, false)
        if (attachToRoot) {
            parent.addView(root)
        }
        return ItemGridDayEventLayoutBinding.bind(root)
    }
}
