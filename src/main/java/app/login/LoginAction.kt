/*
 * Logs in through the fragment's view model and toasts the returned message, or an empty string
 * when it is null, in both outcomes. Success also broadcasts day.event.login with a null payload
 * and pops the back stack. The loading indicator is hidden last in both cases.
 */
package app.login

import androidx.navigation.fragment.findNavController
import com.common.ext.showToast
import com.common.observer.ActivitySubjectImpl
import com.meldetro.history.ui.module.user.login.LoginFragment

suspend fun LoginAction(fragment: LoginFragment, account: String, password: String) {
    val result = fragment.viewModel.login(account, password)
    val success = result.second
    val message = result.first ?: ""
    if (success) {
        fragment.showToast(message)
        ActivitySubjectImpl.getInstance().update("day.event.login", null)
        fragment.findNavController().popBackStack()
    } else {
        fragment.showToast(message)
    }
    fragment.dismissLoading()
}
