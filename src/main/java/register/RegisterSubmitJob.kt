/*
 * Sends the registration fields through the fragment's view model repository. It shows the server
 * message or a fallback toast, and leaves the screen on success.
 */
package register

import androidx.navigation.fragment.findNavController
import com.common.ext.showToast
import com.meldetro.history.R
import com.meldetro.history.data.member.BaseResult
import com.meldetro.history.ui.module.user.register.RegisterFragment

internal class RegisterSubmitJob(
    private val fragment: RegisterFragment,
    private val account: String,
    private val password: String,
    private val code: String,
    private val inviteCode: String,
) {
    /**
     * 注册流程：调仓库 → 分别处理「成功」「业务失败」「结果为 null」。
     * 有结果时弹提示，成功时再 [androidx.navigation.NavController.popBackStack]；
     * 无论成功失败都会 [RegisterFragment.dismissLoading]。
     */
    suspend fun submit() {
        // Argument order is account, code, password, inviteCode, unlike the constructor's order.
        val baseResult: BaseResult<Boolean>? = fragment.viewModel.repository.register(
            account, code, password, inviteCode
        )
        if (baseResult != null) {
            // The server message is shown for both success and business failure.
            fragment.showToast(baseResult.msg)
            if (baseResult.success) {
                fragment.findNavController().popBackStack()
            }
        } else {
            fragment.showToast(R.string.reg_fail)
        }
        fragment.dismissLoading()
    }
}
