/*
 * Submits the password reset through the view model's repository, shows the returned message or a
 * fixed failure text, and leaves the screen only on success.
 */
package app.user.forget

import androidx.navigation.fragment.findNavController
import com.common.ext.showToast
import com.meldetro.history.R
import com.meldetro.history.data.member.BaseResult
import com.meldetro.history.ui.module.user.forget.ForgetFragment

suspend fun ForgetFragment.submitForget(account: String, verifyCode: String, password: String) {
    val repository = viewModel.repository
    // A null result has no message, so the fallback string is shown instead.
    val result: BaseResult<Boolean>? = repository.findPassword(account, verifyCode, password)
    if (result != null) {
        showToast(result.msg)
        if (result.success) {
            findNavController().popBackStack()
        }
    } else {
        showToast(R.string.find_fail)
    }

    dismissLoading()
}
