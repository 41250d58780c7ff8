/*
 * Base activity that inflates its view binding in onCreate, shows it as the content view, and runs
 * the init hooks from onPostCreate. The ViewBindingLifecycleOwner it holds exists only from
 * onCreate to onDestroy, and the binding delegate depends on it.
 */
package com.common.base.bind

import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.CallSuper
import androidx.viewbinding.ViewBinding
import com.common.base.ui.PermissionsActivity

abstract class AbstractBaseBindActivity : PermissionsActivity(), ViewBindingLifecycleOwnerProvider {
    /**
     * 判断Activity是否被销毁
     */
    var isDestroy = false

    abstract val binding: ViewBinding

    private var viewBindingLifecycleOwner: ViewBindingLifecycleOwner? = null


    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before reading binding, because the delegate calls
        // viewBindingLifecycleOwner() and throws while this is null.
        this.viewBindingLifecycleOwner = ViewBindingLifecycleOwner()
        setContentView(binding.root)
    }

    override fun onDestroy() {
        super.onDestroy()
        isDestroy = true
        // ON_DESTROY lets a cached binding clear itself; once the owner is nulled, any later
        // binding access throws.
        this.viewBindingLifecycleOwner?.onDestroyView()
        this.viewBindingLifecycleOwner = null
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        initView()
        initData()
        initListener()
    }

    open fun initView() {}
    open fun initListener() {}
    open fun initData() {}

    override fun viewBindingLayoutInflater(): LayoutInflater {
        return layoutInflater
    }

    override fun viewBindingLifecycleOwner(): ViewBindingLifecycleOwner {
        return checkNotNull(viewBindingLifecycleOwner) { "view not create or destory" }
    }
}
