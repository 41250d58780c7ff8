package history

import android.view.View
import com.meldetro.history.ui.module.history.HistoryFragment

/** A long press on the knowledge header shares the header as an image. */
class HistoryLongClickListener(private val fragment: HistoryFragment) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        fragment.viewModel.shareView(view)
        return true
    }
}
