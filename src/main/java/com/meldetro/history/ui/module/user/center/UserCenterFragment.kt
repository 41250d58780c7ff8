/*
 * Personal centre screen that binds a layout with a toolbar and a tv_log_off text view, titles the
 * toolbar with the mine-tab string and sends clicks on that text view to a SwitchClickListener. It
 * subscribes to the "day.event.login.out" action through getObserverByAction, and when the base
 * class delivers that action to onNextObserver it pops itself off the navigation back stack, so
 * both methods must use the same string.
 */
package com.meldetro.history.ui.module.user.center

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import com.base.fragment.CustomToolbarFragment
import com.common.base.bind.LifecycleViewBindingProperty
import com.common.base.ui.helper.SwitchClickListener
import com.meldetro.history.R
import app.ui.binding.HeaderTextBinding
import app.ui.binding.ToolbarPairBinding

/**
 * @desc   : 个人中心
 */
class UserCenterFragment : CustomToolbarFragment() {
    /**
     * The binding is built by hand: each required child is looked up in turn, and if one is absent
     * the id variable names it in the thrown exception. Both halves of ToolbarPairBinding are the
     * same Toolbar.
     */
    override val binding: HeaderTextBinding by LifecycleViewBindingProperty bind@{
        val view = viewBindingLayoutInflater().inflate(R.layout.fragment_user_center, null, false)
        var id = R.id.toolbar_parent
        val toolbarView = ViewBindings.findChildViewById<View>(view, R.id.toolbar_parent)
        if (toolbarView != null) {
            val toolbar = toolbarView as Toolbar
            val toolbarParent = ToolbarPairBinding(toolbar, toolbar)
            val textView = ViewBindings.findChildViewById<TextView>(view, R.id.tv_log_off)
            if (textView != null) {
                return@bind HeaderTextBinding(view as LinearLayout, toolbarParent, textView)
            }
            // Reached only when the toolbar exists but tv_log_off does not; if the toolbar is
            // missing, id still holds toolbar_parent.
            id = R.id.tv_log_off
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initView() {
        super.initView()
        var toolbar = binding.titleBar.toolbar
        setupToolbar(toolbar,true)
        var displayTitle:String = requireContext().getString(R.string.tab_mine)
        setTitle(displayTitle)
    }

    override fun getObserverByAction():Array<String>?{
        return arrayOf("day.event.login.out")
    }
    override fun initListener() {
        super.initListener()
        binding.label.setOnClickListener(SwitchClickListener(this, 8))
    }

    override fun onNextObserver(o: Any?, actionName:String?) {
        super.onNextObserver(o,actionName)
        // The comparison ignores case, so "DAY.EVENT.LOGIN.OUT" also pops; any other action only
        // goes to the superclass handler.
        if("day.event.login.out".equals(actionName,true)){
            findNavController().popBackStack()
        }
    }
}
