/*
 * Password-change screen. It titles its toolbar with the modify-password string and routes the
 * modify button through SwitchClickListener, which ends in modifyPassword running
 * SaveProfileAction.
 */
package com.meldetro.history.ui.module.user.modify

import androidx.fragment.app.viewModels
import com.base.fragment.CustomToolbarFragment
import com.common.base.bind.LifecycleViewBindingProperty
import com.common.base.ui.helper.SwitchClickListener
import com.meldetro.history.R
import com.meldetro.history.databinding.FragmentModifyBinding
import app.user.profile.ProfileViewModel
import app.user.profile.SaveProfileAction

class ModifyFragment : CustomToolbarFragment() {

    override val binding: FragmentModifyBinding by LifecycleViewBindingProperty {
        FragmentModifyBinding.inflate(viewBindingLayoutInflater())
    }

    internal val viewModel: ProfileViewModel by viewModels()

    override fun initListener() {
        super.initListener()

        // The empty, length and match rules are checked by SwitchClickListener kind 9, which then
        // calls modifyPassword.
        binding.tvModify.setOnClickListener(SwitchClickListener(this, 9))

    }

    /**
     * Public and suspending, so it can only be called from a coroutine. SaveProfileAction is built
     * with this fragment and both entries, then invoked at once through its invoke operator.
     */
    suspend fun modifyPassword(pwd: String, againPwd: String) {
        SaveProfileAction(this, pwd, againPwd)()
    }

    override fun initView() {
        super.initView()

        setupToolbar(binding.toolbarParent.toolbar, true)
        setTitle(requireContext().getString(R.string.modify_password))
    }
}
