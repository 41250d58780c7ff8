/*
 * Calls the log-off endpoint and returns its success flag, or false when anything throws. On code
 * 10002 it first blanks the stored "_json" and "_token" entries in the "_user" preferences, then
 * shows a toast and sends the "day.event.login.out" event to observers.
 */
package app.event.repository

import android.content.Context
import android.widget.Toast
import com.common.observer.ActivitySubjectImpl
import com.meldetro.history.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext

class LogOffAction(private val repository: UserRepository) {
    suspend operator fun invoke(): Boolean {
        return try {
            val savedResult = repository.api.logOff()

            // 10002: the token expired, so the saved session is cleared and the UI is told
            if (savedResult.code == 10002) {
                val context = GlobalContext.get().get<Context>()
                context.getSharedPreferences("_user", Context.MODE_PRIVATE).edit().putString("_json", "").commit()
                context.getSharedPreferences("_user", Context.MODE_PRIVATE).edit().putString("_token", "").commit()

                // The toast and the observer update are switched to the main thread because a
                // toast needs a looper thread.
                withContext(Dispatchers.Main) {
                    Toast.makeText(context, R.string.token_expire, Toast.LENGTH_SHORT).show()
                    ActivitySubjectImpl.getInstance().update("day.event.login.out", null)
                }
            }
            savedResult.success
        } catch (exc: Throwable) {
            exc.printStackTrace()
            false
        }
    }
}
