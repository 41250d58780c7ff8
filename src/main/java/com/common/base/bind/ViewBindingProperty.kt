/*
 * Builds the binding delegate; the inflater is fetched from the owner at the first read, not at
 * declaration.
 */
package com.common.base.bind

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

inline fun <F : ViewBindingLifecycleOwnerProvider, V : ViewBinding> F.viewBinding(
    crossinline provider: (LayoutInflater) -> V
): LifecycleViewBindingProperty<F, V> {
    return LifecycleViewBindingProperty {
        provider(this.viewBindingLayoutInflater())
    }
}
