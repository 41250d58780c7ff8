/*
 * Base fragment that ties its view binding to the view lifecycle. onCreateView calls initLanguage,
 * makes a ViewBindingLifecycleOwner and inflates the binding. onViewCreated runs the init hooks,
 * and onDestroyView destroys the owner so the cached binding is dropped. isInit tells callers
 * whether a view and an owner exist at the moment. loadInFirst runs on the first view creation
 * after each attach.
 */
package com.common.base.bind

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

abstract class AbstractBaseBindFragment : Fragment(), ViewBindingLifecycleOwnerProvider {
    /**
     * this context
     */
    lateinit var mContext: Context
    /**
     * 判断Fragment是否被销毁
     */
    open var isDestroy = false

    /**
     * This is reset in onDetach, so a detach and re-attach triggers loadInFirst again; a view
     * recreated while the fragment stays attached does not.
     */
    private var isLoad = false

    /**
     * 判断是否可以调用业务逻辑
     */
    val isInit: Boolean
        get() = viewBindingLifecycleOwner != null

    abstract val binding: ViewBinding

    private var viewBindingLifecycleOwner: ViewBindingLifecycleOwner? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = requireContext()
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This runs before the owner exists and before binding inflates, so language settings
        // apply to the inflated views.
        initLanguage()
        this.viewBindingLifecycleOwner = ViewBindingLifecycleOwner()
        return binding.root
    }

    @CallSuper
    override fun onDestroy() {
        super.onDestroy()
        isDestroy = true
    }

    @CallSuper
    override fun onDestroyView() {
        viewBindingLifecycleOwner?.onDestroyView()
        super.onDestroyView()
        viewBindingLifecycleOwner = null
    }

    override fun onDetach() {
        super.onDetach()
        isLoad = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The init hooks touch binding, so they run only when an owner exists.
        if (isInit) {
            initView()
            initListener()
            initData()
        } else {
            Log.e("WARING", "tree view is view not create or destroy")
        }

        // This runs whether or not isInit is true.
        if (!isLoad) {
            isLoad = true
            loadInFirst()
        }
    }

    open fun initView() {}
    open fun initListener() {}
    open fun initData() {}

    /**
     * 需要在initView()方法之前 设置语言
     */
    open fun initLanguage() {}

    /**
     * 切换到界面的时候读取数据
     */
    open fun loadInFirst() {}

    override fun viewBindingLayoutInflater(): LayoutInflater {
        return layoutInflater
    }

    override fun viewBindingLifecycleOwner(): ViewBindingLifecycleOwner {
        return checkNotNull(viewBindingLifecycleOwner) { "view not create or destroy" }
    }
}
