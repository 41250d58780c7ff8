package com.meldetro.history.ui.module.user.modify

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.base.fragment.CustomToolbarFragment
import com.common.base.bind.LifecycleViewBindingProperty
import com.common.base.ui.helper.trimmedText
import com.meldetro.history.R
import com.meldetro.history.databinding.FragmentModifyBinding
import kotlinx.coroutines.launch
import app.user.profile.ProfileViewModel

class ModifyFragment : CustomToolbarFragment() {

    override val binding: FragmentModifyBinding by LifecycleViewBindingProperty {
        FragmentModifyBinding.inflate(viewBindingLayoutInflater())
    }

    private val viewModel: ProfileViewModel by viewModels()

    override fun initListener() {
        super.initListener()

        // Both fields are sent trimmed with no check here. Any empty, length or match rule is left
        // to updatePwd.
        binding.tvModify.setOnClickListener {
            // Cancelled along with the fragment if it is destroyed before updatePwd returns.
            lifecycleScope.launch {
                viewModel.updatePwd(binding.etPassword.trimmedText, binding.etSurePassword.trimmedText)
            }
        }

    }

    override fun initView() {
        super.initView()

        setupToolbar(binding.toolbarParent.toolbar, true)
        setTitle(requireContext().getString(R.string.modify_password))
    }
}
