package history

import android.graphics.Bitmap
import androidx.lifecycle.Observer
import com.meldetro.history.ui.module.history.HistoryFragment

/** Shares each bitmap the view model produces as an image. */
class HistoryShareObserver(private val fragment: HistoryFragment) : Observer<Bitmap> {

    override fun onChanged(value: Bitmap) {
        HistoryFragment.shareBitmap(fragment, value)
    }
}
