package app.user

import android.content.Context
import app.event.repository.UserRepository
import com.common.ext.showToast
import com.common.observer.ActivitySubjectImpl
import com.meldetro.history.R
import com.meldetro.history.ui.module.user.center.UserCenterFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Logs the user off on the server, then clears local login state; the logout event closes the user center.
 * Failure only shows a toast.
 */
class LogOffCoroutine(
    private val repository: UserRepository,
    private val fragment: UserCenterFragment,
) {

    suspend fun logOff() {
        // The repository call runs on the IO dispatcher; the rest resumes on the caller's
        // dispatcher for the UI work.
        val isSuccess = withContext(Dispatchers.IO) {
            repository.logOff()
        }
        if (isSuccess) {
            // Clear the stored user data and token
            fragment.requireContext().getSharedPreferences("_user", Context.MODE_PRIVATE).edit().putString("_json", "").commit()
            // commit() writes synchronously, so both values are overwritten before the logout
            // event is sent.
            fragment.requireContext().getSharedPreferences("_user", Context.MODE_PRIVATE).edit().putString("_token", "").commit()
            // UserCenterFragment pops itself on this event, so no second pop here.
            ActivitySubjectImpl.getInstance()
                .update("day.event.login.out", null)
        } else {
            fragment.showToast(R.string.log_off_fail)
        }
    }
}
