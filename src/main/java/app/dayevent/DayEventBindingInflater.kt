/*
 * Builds a CardInfoBinding for the day event grid item and implements the three-argument inflater
 * function type, so it can be passed to createViewBinding in the adapter.
 */
package app.dayevent

import android.view.LayoutInflater
import android.view.ViewGroup
import com.meldetro.history.R
import app.ui.binding.CardInfoBinding

object DayEventBindingInflater : (LayoutInflater, ViewGroup, Boolean) -> CardInfoBinding {

    override fun invoke(inflater: LayoutInflater, parent: ViewGroup, attachToRoot: Boolean): CardInfoBinding {
        // The view is always inflated unattached and only added to the parent on request, so bind
        // always receives the item root.
        val root = inflater.inflate(R.layout.item_grid_day_event_layout, parent, false)
        if (attachToRoot) {
            parent.addView(root)
        }
        return CardInfoBinding.bind(root)
    }
}
