/*
 * Base dialog fragment that inflates its binding in onCreateView, stretches the dialog window to
 * full screen, and then runs the init hooks. A new ViewBindingLifecycleOwner is made for each view
 * and destroyed with it, so isInit is true only between onCreateView and onDestroyView.
 */
package com.common.base.bind

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding

abstract class AbstractBaseBindDialogFragment : DialogFragment(), ViewBindingLifecycleOwnerProvider {

    /**
     * 判断Fragment是否被销毁
     */
    open var isDestroy = false

    /**
     * This is never reset, so loadInFirst runs once per instance even if the view is recreated.
     */
    private var isLoad = false

    val isInit: Boolean
        get() = viewBindingLifecycleOwner != null

    /**
     * this context
     */
    lateinit var mContext: Context
    abstract val binding: ViewBinding

    private var viewBindingLifecycleOwner: ViewBindingLifecycleOwner? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireContext throws if the fragment is not attached; mContext stays unset until this
        // line runs.
        mContext = requireContext()
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The owner is made before binding is read so that the delegate finds an owner for this
        // view.
        viewBindingLifecycleOwner = ViewBindingLifecycleOwner()
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        isDestroy = true
    }

    override fun onDestroyView() {
        // Firing ON_DESTROY lets the cached binding drop the old view before the owner is
        // discarded.
        viewBindingLifecycleOwner?.onDestroyView()
        super.onDestroyView()
        viewBindingLifecycleOwner = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is skipped when dialog is null, as when the fragment is not shown as a dialog.
        dialog?.window?.run {
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            attributes = attributes
        }
        initView()
        initListener()
        initData()
        if (!isLoad) {
            isLoad = true
            loadInFirst()
        }
    }


    override fun viewBindingLayoutInflater(): LayoutInflater {
        return layoutInflater
    }

    override fun viewBindingLifecycleOwner(): ViewBindingLifecycleOwner {
        return checkNotNull(viewBindingLifecycleOwner) { "view not create or destroy" }
    }

    open fun initView() {}
    open fun initListener() {}
    open fun initData() {}


    /**
     * 切换到界面的时候读取数据
     */
    open fun loadInFirst() {}
}
