/*
 * Shows the signed-in state on the mine tab by reading a Gson-serialized UserInfo from the "_user"
 * preferences and filling the toolbar-bound layout from it. initView sets up the toolbar and does
 * the first fill. After that, each login or logout event delivered to onNextObserver triggers the
 * same refresh. refreshUserInfo only touches binding while neither isDestroy nor viewDestroyed is
 * set, so late events are ignored rather than reaching a torn-down view.
 */
package com.meldetro.history.ui.module.mine

import android.content.Context
import android.view.View

import com.base.fragment.CustomToolbarFragment
import com.common.base.bind.LifecycleViewBindingProperty
import com.meldetro.history.R
import com.meldetro.history.data.member.UserInfo
import com.meldetro.history.databinding.FragmentMineBinding

import com.common.base.ui.helper.SwitchClickListener
import com.common.policy.ActionClickListener
import com.google.gson.Gson
import mine.AboutClickListener
import mine.AgreementClickListener
import mine.ItemClickListener

class MineFragment : CustomToolbarFragment() {

    override val binding: FragmentMineBinding by LifecycleViewBindingProperty {
        FragmentMineBinding.inflate(viewBindingLayoutInflater())
    }

    /**
     * onNextObserver compares against these same literals, so renaming an action means changing
     * both places.
     */
    override fun getObserverByAction(): Array<String>? =
        arrayOf("day.event.login", "day.event.login.out")

    /**
     * The second parameter is not read here; only the action string picks the branch.
     */
    override fun onNextObserver(second: Any?, it: String?) {
        if ("day.event.login" == it || "day.event.login.out" == it) {
            if (isDestroy) {
                return
            }
            refreshUserInfo()
        }
    }

    fun refreshUserInfo() {
        // Both flags are checked because binding and requireContext need a live fragment and view.
        if (!isDestroy && !viewDestroyed) {
            //更新用户信息
            val djSharedPreferences =
                requireContext().getSharedPreferences("_user", Context.MODE_PRIVATE)
            // A missing key returns the "" default, which skips parsing and falls into the
            // logged-out branch just like a null value.
            val usetext = djSharedPreferences.getString("_json", "")
            var userInfo: UserInfo? = null
            if (!usetext.isNullOrEmpty()) {
                // A stored value that cannot be parsed is treated as logged out
                userInfo = runCatching { Gson().fromJson(usetext, UserInfo::class.java) }.getOrNull()
            }
            // For a logged-in user, the email becomes the name and enableSync selects which sync
            // string is shown. The logout and modify rows are made visible here.
            if (userInfo != null) {
                binding.tvUserName.setText(userInfo.email)
                binding.tvUserDesc.setText(if (userInfo.enableSync) requireContext().getString(R.string.sync) else requireContext().getString(R.string.disable_sync))
                binding.tvLoginOut.visibility = View.VISIBLE
                binding.rlModify.visibility = View.VISIBLE
            } else {
                // For a logged-out user, placeholder texts are shown and the logout and modify
                // rows are hidden, so they cannot be tapped.
                binding.tvUserName.setText(requireContext().getString(R.string.un_login))
                binding.tvUserDesc.setText(requireContext().getString(R.string.un_login_desc))
                binding.tvUserDesc.visibility = View.VISIBLE

                binding.tvLoginOut.visibility = View.GONE
                binding.rlModify.visibility = View.GONE
            }
        }
    }

    override fun initListener() {
        super.initListener()
        binding.rlAbout.setOnClickListener(ItemClickListener(this, 0))
        binding.rlPolicy.setOnClickListener(AboutClickListener(this, 0))
        binding.rlProtocol.setOnClickListener(AgreementClickListener(this, 0))
        binding.rlCalc.setOnClickListener(SwitchClickListener(this, 7))
        binding.rlReadme.setOnClickListener(ActionClickListener(this, 4))
        binding.rlShare.setOnClickListener { }

        // The same listener classes as above are reused here, but constructed with 1 instead of 0.
        binding.linLogin.setOnClickListener(ItemClickListener(this, 1))
        binding.tvLoginOut.setOnClickListener(AboutClickListener(this, 1))
        binding.rlModify.setOnClickListener(AgreementClickListener(this, 1))
    }

    override fun initView() {
        super.initView()
        setupToolbar(binding.toolbarParent.toolbar, false)
        val title = requireContext().getString(R.string.tab_mine)
        setTitle(title)
        // This fills the user rows on first display, before any login event has arrived.
        refreshUserInfo()
    }

}
