package com.common.policy

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.calendar.CalendarUtils
import app.calendar.CollectionUtils
import app.event.add.DatePickedListener
import app.user.forget.submitForget
import com.common.base.ui.helper.StringHelper
import com.common.util.Utils
import com.meldetro.history.R
import com.meldetro.history.ui.module.event.add.AddDateEventFragment
import com.meldetro.history.ui.module.user.forget.ForgetFragment
import kotlinx.coroutines.launch
import java.util.regex.Pattern

/**
 * Dispatches a click by kind; target must be the type that kind casts to.
 * 3 = AddDateEventFragment date picker (opens on the date already chosen).
 * 5 = ForgetFragment submit: checks the form, then resets the password with the email code.
 */
class ClickDispatcher(@JvmField val target: Any, @JvmField val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            3 -> (target as AddDateEventFragment).run {
                val millis = CalendarUtils.parseDateToMillis(viewModel.dateLabel)
                CollectionUtils.showDatePicker(requireContext(), viewModel.isLunar, millis, listener = DatePickedListener(this))
            }
            5 -> (target as ForgetFragment).run {
                val email = StringHelper.trimmedText(binding.inputOne)
                val pwd = StringHelper.trimmedText(binding.inputTwo)
                val code = binding.codeView.getInputCode()
                // Only the first failing rule sets an error, in the same order as the code request.
                when {
                    TextUtils.isEmpty(email) -> binding.inputOne.error = requireContext().getString(R.string.empty_email)
                    !Pattern.compile("^[a-zA-Z0-9_.+-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+\$").matcher(email).matches() ->
                        binding.inputOne.error = requireContext().getString(R.string.illegal_email)
                    TextUtils.isEmpty(pwd) -> binding.inputTwo.error = requireContext().getString(R.string.empty_pwd)
                    pwd.length < 6 -> binding.inputTwo.error = requireContext().getString(R.string.less_length_pwd)
                    TextUtils.isEmpty(code) -> binding.codeView.setErrorMsg(requireContext().getString(R.string.empty_code))
                    else -> {
                        Utils.closeKeyboard(requireContext(), binding.inputOne)
                        showLoading()
                        lifecycleScope.launch { submitForget(email, code, pwd) }
                    }
                }
            }
        }
    }
}
