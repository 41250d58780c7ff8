/*
 * LifecycleOwner whose registry is created on first use, already in CREATED. onDestroyView moves
 * it to DESTROYED, which notifies observers such as ClearOnDestroyObserver; it never reaches
 * STARTED.
 */
package com.common.base.bind

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

class ViewBindingLifecycleOwner : LifecycleOwner {
    private val lifecycleRegistry: LifecycleRegistry by lazy {
        LifecycleRegistry(this).apply {
            handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        }
    }

    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    fun onDestroyView() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }
}
