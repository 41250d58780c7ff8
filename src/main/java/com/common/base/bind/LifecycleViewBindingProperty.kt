/*
 * Property delegate that builds a view binding on first read and caches it until the owner's
 * ViewBindingLifecycleOwner reaches ON_DESTROY. A read after that builds a new binding bound to
 * the current owner.
 */
package com.common.base.bind

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.reflect.KProperty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class LifecycleViewBindingProperty<P : ViewBindingLifecycleOwnerProvider, V : ViewBinding>(
    private val provider: () -> V
) {
    private var binding: V? = null

    fun clear() {
        binding = null
    }

    operator fun getValue(thisRef: P, property: KProperty<*>): V {
        // This is the lock-free fast path; the check is repeated inside synchronized so that
        // concurrent first reads build only one binding.
        binding?.let { return it }
        synchronized(this) {
            binding?.let {
                return it
            }
            // The shown providers throw here when no owner exists, and they do so before
            // provider() runs.
            val lifecycle = thisRef.viewBindingLifecycleOwner().lifecycle
            val binding = provider()
            // If the owner is already destroyed, the binding is returned but not cached, so each
            // such read builds a new one.
            if (lifecycle.currentState != Lifecycle.State.DESTROYED) {
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    lifecycle.addObserver(ClearOnDestroyObserver(this))
                } else {
                    // Observers must be added on the main thread
                    Handler(Looper.getMainLooper()).post {
                        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                            clear()
                        } else {
                            lifecycle.addObserver(ClearOnDestroyObserver(this@LifecycleViewBindingProperty))
                        }
                    }
                }
                // The binding is cached before a posted observer is added; the posted check clears
                // it if the owner was destroyed in the meantime.
                this.binding = binding
            }
            return binding
        }
    }


    class ClearOnDestroyObserver(
        private val property: LifecycleViewBindingProperty<*, *>
    ) : LifecycleEventObserver {

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                property.clear()
            }
        }
    }
}
