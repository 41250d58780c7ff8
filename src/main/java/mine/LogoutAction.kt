package mine

import android.content.Context
import com.common.observer.ActivitySubjectImpl
import com.meldetro.history.ui.module.mine.MineFragment

/**
 * Logs out on this device: clears the stored user and token, then tells the screens
 * ("day.event.login.out"); the Mine tab refreshes its header from that event.
 */
class LogoutAction(private val fragment: MineFragment) {

    operator fun invoke() {
        val prefs = fragment.requireContext().getSharedPreferences("_user", Context.MODE_PRIVATE)
        prefs.edit().putString("_json", "").putString("_token", "").commit()
        ActivitySubjectImpl.getInstance().update("day.event.login.out", null)
    }
}
