package adapter

import android.view.View
import app.ui.binding.RoundTextItemBinding

/**
 * A click that hands a binding to a callback, by kind: 2 = the share button of a history item's
 * dialog (DispatchListener kind 5), the callback gets the dialog's binding.
 */
class ClickDispatcher(@JvmField val binding: Any, @JvmField val callback: Any, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            2 -> {
                @Suppress("UNCHECKED_CAST")
                (callback as (RoundTextItemBinding) -> Unit).invoke(binding as RoundTextItemBinding)
            }
        }
    }
}
