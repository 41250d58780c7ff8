/*
 * Diff-based adapter base that routes DifferAdapter's untyped convert callbacks to overloads that
 * take a binding-typed holder. Holders that are not BaseBinderViewHolder instances are skipped,
 * and both typed overloads do nothing unless a subclass overrides them.
 */
package com.common.adapter

import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.common.base.ui.helper.DifferAdapter
import com.common.ui.helper.IDiffElement

abstract class BaseSimpleDiffAdapter<T: IDiffElement, VB: ViewBinding> : DifferAdapter<T>() {

    open fun convert(holder: BaseBinderViewHolder<VB>, item: T) {}

    open fun convert(holder: BaseBinderViewHolder<VB>, item: T, payloads: List<Any>) {}

    final override fun convert(holder: BaseViewHolder, item: T, payloads: List<Any>) {
        if (holder is BaseBinderViewHolder<*>) {
            convert(holder as BaseBinderViewHolder<VB>, item, payloads)
        }
    }

    final override fun convert(holder: BaseViewHolder, item: T) {
        if (holder is BaseBinderViewHolder<*>) {
            convert(holder as BaseBinderViewHolder<VB>, item)
        }
    }
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseBinderViewHolder<VB> {
        val binding = viewBinding(parent, viewType)
        val holder = BaseBinderViewHolder<VB>(binding)

        return holder
    }

    /**
     * Called once for each created holder with the RecyclerView parent and view type; the returned
     * binding backs that holder.
     */
    abstract fun viewBinding(parent: ViewGroup, viewType: Int): VB

}
