/*
 * Submits a profile edit from the modify screen. It reads cached user JSON from shared
 * preferences, parses it with Gson, and sends id, email, nickname and signature through the
 * repository. It then shows a toast, navigates back on success, and dismisses loading on every
 * path that returns normally.
 */
package app.user.profile

import android.content.Context
import androidx.navigation.fragment.findNavController
import com.google.gson.Gson
import com.common.ext.showToast
import com.meldetro.history.R
import com.meldetro.history.data.member.UserInfo
import com.meldetro.history.ui.module.user.modify.ModifyFragment
import org.koin.core.context.GlobalContext

internal class SaveProfileAction(
    private val fragment: ModifyFragment,
    private val nickname: String,
    private val signature: String
) {
    suspend operator fun invoke() {
        val viewModel = fragment.viewModel
        val json = GlobalContext.get().get<Context>().getSharedPreferences("_user", Context.MODE_PRIVATE)
            .getString("_json", "")
        // Empty or unparsable JSON gives null info, so the request falls back to id 0 and an empty
        // email.
        val info = json?.takeIf { s -> s.isNotEmpty() }?.let { s ->
            s.runCatching { Gson().fromJson(s, UserInfo::class.java) }.getOrNull()
        }
        val result = viewModel.repository.updatePassword(
            (info?.id ?: 0).toString(),
            info?.email.orEmpty(),
            nickname,
            signature
        )
        // A null result shows the failure string and keeps the screen open.
        if (result != null) {
            fragment.showToast(result.msg)
            if (result.success) fragment.findNavController().popBackStack()
        } else {
            fragment.showToast(R.string.modify_fail)
        }
        fragment.dismissLoading()
    }

}
