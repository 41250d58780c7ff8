package com.common.base.bind

import android.view.LayoutInflater

/**
 * What a binding delegate asks of its screen: the inflater to build the binding with and the owner whose
 * ON_DESTROY clears it.
 */
interface ViewBindingLifecycleOwnerProvider {
    fun viewBindingLayoutInflater(): LayoutInflater

    fun viewBindingLifecycleOwner(): ViewBindingLifecycleOwner
}
