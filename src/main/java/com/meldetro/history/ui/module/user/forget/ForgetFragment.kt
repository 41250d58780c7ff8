/*
 * Forgot-password screen. It binds a layout holding a CodeView, two text inputs, a toolbar and a
 * RoudTextView. It titles the toolbar, and gives the CodeView a listener whose sendCode checks
 * both inputs. If they pass, it starts the countdown and asks the ForgetViewModel's repository to
 * send a code, showing a loading state until the reply arrives. Clicks on the RoudTextView go to a
 * ClickDispatcher.
 */
package com.meldetro.history.ui.module.user.forget

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.base.fragment.CustomToolbarFragment
import com.common.base.bind.LifecycleViewBindingProperty
import com.common.base.ui.helper.StringHelper
import com.common.base.ui.view.RoudTextView
import com.common.ext.showToast
import com.common.policy.ClickDispatcher
import com.meldetro.history.R
import com.meldetro.history.ui.view.CodeView
import com.google.android.material.textfield.TextInputEditText
import app.ui.binding.CodeInputBinding
import app.ui.binding.ToolbarPairBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.user.forget.ForgetViewModel
import java.util.regex.Pattern

/**
 * @desc   : 忘记密码页面
 */
class ForgetFragment : CustomToolbarFragment() {
    /**
     * Each lookup first stores its id, so a failure at any step names the missing view. For
     * example, a layout without et_password throws with that resource name.
     */
    override val binding: CodeInputBinding by LifecycleViewBindingProperty bind@{
        val view = viewBindingLayoutInflater().inflate(R.layout.fragment_forget, null, false)
        var id = R.id.code_view
        val codeView = ViewBindings.findChildViewById<CodeView>(view, R.id.code_view)
        if (codeView != null) {
            id = R.id.et_email
            val inputOne = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.et_email)
            if (inputOne != null) {
                id = R.id.et_password
                val inputTwo = ViewBindings.findChildViewById<TextInputEditText>(view, R.id.et_password)
                if (inputTwo != null) {
                    id = R.id.toolbar_parent
                    val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar_parent)
                    if (toolbarView != null) {
                        val toolbar = toolbarView as Toolbar
                        val toolbarParent = ToolbarPairBinding(toolbar, toolbar)
                        id = R.id.tv_register
                        val roundText = ViewBindings.findChildViewById<RoudTextView>(view, R.id.tv_register)
                        if (roundText != null) {
                            return@bind CodeInputBinding(
                                view as LinearLayout, codeView, inputOne, inputTwo, toolbarParent, roundText
                            )
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initView() {
        super.initView()
        binding.titleBar.toolbar.apply {
            setupToolbar(this,true);
            val displayTitle:String = requireContext().getString(R.string.forget_password)
            setTitle(displayTitle)
        }
    }

    override fun initListener() {
        super.initListener()
        // Each check sets an error on the failing input and returns at the first failure, so only
        // one error shows at a time and nothing is sent until all pass.
        binding.codeView.codeListens = object :CodeView.CodeListener{
            override fun sendCode() {
                val emailText = StringHelper.trimmedText(binding.inputOne)
                val passwordText = StringHelper.trimmedText(binding.inputTwo)
                if(TextUtils.isEmpty(emailText)){
                    binding.inputOne.error = requireContext().getString(R.string.empty_email)
                    return
                }
                val pattern: Pattern  = Pattern.compile("^[a-zA-Z0-9_.+-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+\$")
                if(!pattern.matcher(emailText).matches()){
                    binding.inputOne.error = requireContext().getString(R.string.illegal_email)
                    return
                }
                if(TextUtils.isEmpty(passwordText)){
                    binding.inputTwo.error = requireContext().getString(R.string.empty_pwd)
                    return
                }
                // A five-character password fails here and a six-character one passes.
                if(passwordText.length < 6){
                    binding.inputTwo.error = requireContext().getString(R.string.less_length_pwd)
                    return
                }
                showLoading()
                // The countdown starts before the request runs, so it goes on whatever the result
                // is.
                binding.codeView.startCountdown()
                // Running in lifecycleScope ties the request to the fragment's lifecycle, and the
                // Main dispatcher lets the toast and loading calls touch the UI directly.
                lifecycleScope.launch(Dispatchers.Main) {
                    val result = viewModel.repository.sendCode(emailText,4)
                    // Any non-null result shows its msg, whatever that message says; only null
                    // falls through to the generic send_fail toast.
                    if(null != result){
                        showToast(result.msg)
                    }else{
                        // runCatching swallows any exception thrown while showing the failure
                        // toast, so dismissLoading is still reached.
                        runCatching {
                            showToast(R.string.send_fail)
                        }
                    }
                    dismissLoading()
                }
            }
        }
        binding.roundText.setOnClickListener(ClickDispatcher(this, 5))
    }

    /**
     * The view model is created lazily on first access from the listener and is scoped to this
     * fragment.
     */
    val viewModel: ForgetViewModel by viewModels()
}
