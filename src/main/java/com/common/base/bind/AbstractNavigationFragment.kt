/*
 * Fragment base that, when isNeedBackKey is true, sends back presses to backImpl instead of the
 * activity's default handling.
 */
package com.common.base.bind

import android.os.Bundle
import androidx.activity.OnBackPressedCallback

abstract class AbstractNavigationFragment : AbstractBaseBindFragment() {

    open val isNeedBackKey: Boolean = true

    private fun interceptBackPressed() {
        val callback: OnBackPressedCallback =
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    backImpl()
                }
            }
        // The callback is tied to this fragment's lifecycle, so it acts only while the fragment is
        // started.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    open fun backImpl() {}


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isNeedBackKey) {
            interceptBackPressed()
        }
    }


}
