/*
 * Adapter base that builds each view holder from a ViewBinding supplied by the subclass and stores
 * that binding on the holder, so convert code can reach typed views. The layout id 0 passed to
 * BaseQuickAdapter goes unused because holder creation is overridden.
 */
package com.common.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.BaseQuickAdapter

abstract class BaseSimpleAdapter<T, VB : ViewBinding> : BaseQuickAdapter<T, BaseSimpleAdapter.BaseBinderViewHolder<VB>>(0, null) {
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseBinderViewHolder<VB> {
        val binding = viewBinding(parent, viewType)
        val holder = BaseBinderViewHolder<VB>(binding.root)
        holder.binding = binding
        return holder
    }

    abstract fun viewBinding(parent: ViewGroup, viewType: Int): VB

    class BaseBinderViewHolder<VB : ViewBinding>(val view: View) : BaseViewHolder(view) {
        lateinit var binding: VB
    }
}
