/*
 * Inflates one holiday row as a view binding, in the three-argument shape that createViewBinding
 * takes. Inflation always passes attachToRoot as false, so parent only supplies layout params; the
 * view is added to parent separately when attachToParent is true.
 */
package app.event

import android.view.LayoutInflater
import android.view.ViewGroup
import com.meldetro.history.R
import com.meldetro.history.databinding.ItemNormalEventLayoutBinding

object EventItemInflater : Function3<LayoutInflater, ViewGroup, Boolean, ItemNormalEventLayoutBinding> {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup,
        attachToParent: Boolean
    ): ItemNormalEventLayoutBinding {
        val view = inflater.inflate(R.layout.item_normal_event_layout, parent, false)
        if (attachToParent) {
            parent.addView(view)
        }

        // bind() throws "Missing required view with ID: ..." when tv_date or tv_title is absent
        return ItemNormalEventLayoutBinding.bind(view)
    }

}
