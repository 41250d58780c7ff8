/*
 * Registration screen with two actions: asking for a verification code through the CodeView, and
 * submitting the account through RegisterSubmitJob. Both actions validate the email format and a
 * minimum password length of six before doing anything. Sending a code starts the countdown, calls
 * the repository's sendCode and shows its message as a toast. Submitting passes the code and
 * invitation along without checking them.
 */
package com.meldetro.history.ui.module.user.register

import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.base.fragment.CustomToolbarFragment
import com.common.base.bind.LifecycleViewBindingProperty
import com.common.base.ui.helper.StringHelper
import com.common.ext.showToast
import com.meldetro.history.R
import com.meldetro.history.databinding.FragmentRegisterBinding
import com.meldetro.history.ui.view.CodeView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import register.RegisterSubmitJob
import register.RegisterViewModel
import java.util.regex.Pattern

class RegisterFragment : CustomToolbarFragment() {

    override val binding: FragmentRegisterBinding by LifecycleViewBindingProperty {
        FragmentRegisterBinding.inflate(viewBindingLayoutInflater())
    }

    val viewModel: RegisterViewModel by viewModels()

    override fun initListener() {
        super.initListener()

        // The code request is sent from sendCode. It runs the same email and password
        // checks as registration before anything is sent.
        binding.codeView.codeListens = object : CodeView.CodeListener {
            override fun sendCode() {
                val email = StringHelper.trimmedText(binding.etEmail)
                val pwd = StringHelper.trimmedText(binding.etPassword)

                if(TextUtils.isEmpty(email)){
                    binding.etEmail.error = requireContext().getString(R.string.empty_email)
                    return
                }

                val validRegex = ("^[a-zA-Z0-9_.+-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$")
                val pat = Pattern.compile(validRegex)
                if (!pat.matcher(email).matches()) {
                    binding.etEmail.error = requireContext().getString(R.string.illegal_email)
                    return
                }

                if(TextUtils.isEmpty(pwd)){
                    binding.etPassword.error = requireContext().getString(R.string.empty_pwd)
                    return
                }

                // Length counts characters after trimming: "12345" (5) is rejected and "123456"
                // (6) passes.
                if(pwd.length < 6){
                    binding.etPassword.error = requireContext().getString(R.string.less_length_pwd)
                    return
                }

                // The countdown starts before the request is sent, so it runs even if sending
                // later fails.
                showLoading()
                binding.codeView.startCountdown()

                // The request runs on the main dispatcher, so its result can go straight to
                // toasts. The second argument 1 is passed to sendCode as is.
                lifecycleScope.launch(Dispatchers.Main) {
                   val result = viewModel.repository.sendCode(email, 1)
                    Log.e("TGA","tree result xx:${result} --")

                    // A non-null result shows its msg whether it reports success or not; only a
                    // null result shows the send-fail string.
                    if (result != null) {
                        showToast(result.msg)
                    } else {
                        // Any exception from showing the toast is swallowed, so dismissLoading
                        // below still runs.
                        runCatching {
                            showToast(R.string.send_fail)
                        }
                    }

                    dismissLoading()
                }
            }
        }

        binding.tvRegister.setOnClickListener {

            val email = StringHelper.trimmedText(binding.etEmail)
            val pwd = StringHelper.trimmedText(binding.etPassword)
            // The code and invitation are read but never validated, so an empty code or invitation
            // is still submitted.
            val code = binding.codeView.getInputCode()
            var inv = StringHelper.trimmedText(binding.etInvitation)

            if(TextUtils.isEmpty(email)){
                binding.etEmail.error = requireContext().getString(R.string.empty_email)
                return@setOnClickListener
            }

            val validRegex = ("^[a-zA-Z0-9_.+-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+$")
            val pat = Pattern.compile(validRegex)
            if (!pat.matcher(email).matches()) {
                binding.etEmail.error = requireContext().getString(R.string.illegal_email)
                return@setOnClickListener
            }

            if(TextUtils.isEmpty(pwd)){
                binding.etPassword.error = requireContext().getString(R.string.empty_pwd)
                return@setOnClickListener
            }

            if(pwd.length < 6){
                binding.etPassword.error = requireContext().getString(R.string.less_length_pwd)
                return@setOnClickListener
            }

            // Unlike sendCode, loading is shown before launching, and this block never dismisses
            // it.
            showLoading()
            // RegisterSubmitJob gets this fragment plus all four values, and its submit runs in
            // the lifecycle scope, so it is cancelled if the fragment is destroyed.
            lifecycleScope.launch {
                RegisterSubmitJob(this@RegisterFragment, email, pwd, code, inv).submit()
            }


        }

    }

    override fun initView() {
        super.initView()

        setupToolbar(binding.toolbarParent.toolbar, true)
        setTitle(requireContext().getString(R.string.register))
    }
}
