/*
 * Placeholder fragment that inflates a FrameLayout-rooted layout and, when its host is
 * EditWidgetActivity, has that activity process the intent it was started with as soon as the
 * fragment is created.
 */
package com.meldetro.history.ui.module.stub

import android.os.Bundle
import android.widget.FrameLayout
import com.common.base.bind.AbstractBaseBindFragment
import com.common.base.bind.LifecycleViewBindingProperty
import com.meldetro.history.R
import com.meldetro.history.ui.module.widget.edit.EditWidgetActivity
import databinding.FragmentStubBinding
import java.util.Objects

/**
 * @desc   : 占位fragment
 */
class StubFragment:AbstractBaseBindFragment() {
    override val binding: FragmentStubBinding by LifecycleViewBindingProperty {
        val view = viewBindingLayoutInflater().inflate(R.layout.fragment_stub, null, false)
        Objects.requireNonNull(view, "rootView")
        FragmentStubBinding(view as FrameLayout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Other host activities get no extra work, and the intent is read back from the activity
        // itself rather than passed into the fragment.
        if(requireActivity() is EditWidgetActivity){
            val activity = requireActivity() as EditWidgetActivity
            activity.handleIntent(activity.intent)
        }
    }
}
