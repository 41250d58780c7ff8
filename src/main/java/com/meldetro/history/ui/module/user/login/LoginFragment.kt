/*
 * Shows a login form under a toolbar and submits the trimmed email and password to LoginAction
 * once both are non-empty. The register and forgot links only navigate to their destinations.
 * Checks stop at the first empty field, and the action runs in the fragment's lifecycle scope, so
 * it is cancelled with the fragment.
 */
package com.meldetro.history.ui.module.user.login

import android.text.TextUtils
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.base.fragment.CustomToolbarFragment
import com.common.base.bind.LifecycleViewBindingProperty
import com.common.base.ui.helper.StringHelper
import com.meldetro.history.R
import com.meldetro.history.databinding.FragmentLoginBinding
import kotlinx.coroutines.launch
import app.login.LoginAction
import app.login.LoginViewModel

/**
 * Login screen; its links lead to the register and forgot-password destinations.
 */
class LoginFragment : CustomToolbarFragment() {

    override val binding: FragmentLoginBinding by LifecycleViewBindingProperty {
        FragmentLoginBinding.inflate(viewBindingLayoutInflater())
    }

    /**
     * Scoped to this fragment instance through viewModels(), not shared with the register or
     * forgot screens.
     */
    val viewModel: LoginViewModel by viewModels()

    override fun initListener() {
        super.initListener()

        binding.tvRegister.setOnClickListener {
            findNavController().navigate(R.id.RegisterFragment)
        }

        binding.tvForget.setOnClickListener {
            findNavController().navigate(R.id.ForgetFragment)
        }

        binding.tvLogin.setOnClickListener {
            val email = StringHelper.trimmedText(binding.etEmail)
            val pwd = StringHelper.trimmedText(binding.etPassword)

            // Email is checked before password, so with both fields empty only the email field
            // shows an error and nothing is sent.
            if (TextUtils.isEmpty(email)) {
                binding.etEmail.error = requireContext().getString(R.string.empty_email)
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(pwd)) {
                binding.etPassword.error = requireContext().getString(R.string.empty_pwd)
                return@setOnClickListener
            }

            // showLoading runs inside the coroutine, just before LoginAction is built with this
            // fragment and both values. This file never calls dismissLoading on this path.
            lifecycleScope.launch {
                showLoading()
                LoginAction(this@LoginFragment, email, pwd)
            }
        }
    }

    override fun initView() {
        super.initView()

        setupToolbar(binding.toolbarParent.toolbar, true)
        setTitle(requireContext().getString(R.string.login))
    }
}
