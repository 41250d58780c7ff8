/*
 * Helpers that build a ViewBinding from a generated inflate function for a view group, an activity
 * or a fragment. The ViewGroup form passes attachToParent as false, so the parent, such as a
 * RecyclerView, attaches the root itself.
 */
package com.common.base

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

object ViewBindingFactory {
    @JvmStatic
    inline fun <reified VB : ViewBinding> ViewGroup.createViewBinding(creator: (layoutInflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) -> VB): VB {
        return creator(LayoutInflater.from(this.context), this, false)
    }

    @JvmStatic
    fun <VB : ViewBinding> Activity.createViewBinding(creator: (layoutInflater: LayoutInflater) -> VB): VB {
        return creator(layoutInflater)
    }


    @JvmStatic
    fun <VB : ViewBinding> Fragment.createViewBinding(creator: (layoutInflater: LayoutInflater) -> VB): VB {
        return creator(layoutInflater)
    }
}
