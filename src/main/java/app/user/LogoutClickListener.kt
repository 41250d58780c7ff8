package app.user

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import app.event.repository.UserRepository
import com.meldetro.history.ui.module.user.center.UserCenterFragment
import kotlinx.coroutines.launch
import mine.LogoutAction
import org.koin.core.context.GlobalContext

/**
 * Positive button of the account dialogs, by kind: 0 = UserCenterFragment logs the account off on
 * the server (LogOffCoroutine), 1 = the Mine tab's local logout (LogoutAction).
 */
class LogoutClickListener(@JvmField val target: Any, @JvmField val kind: Int) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> (target as UserCenterFragment).run {
                lifecycleScope.launch {
                    LogOffCoroutine(GlobalContext.get().get<UserRepository>(), this@run).logOff()
                }
            }

            else -> (target as LogoutAction).invoke()
        }
    }
}
