/*
 * Shows a web page under the app's own toolbar. onCreate reads the "title" and "url" arguments,
 * using an empty string when either is missing. initView relies on those fields being filled. It
 * sets the toolbar title and puts a WebFragment built from the same pair into the content
 * container.
 */
package com.meldetro.history.ui.module.web

import android.os.Bundle
import com.base.fragment.CustomToolbarFragment
import com.common.base.bind.LifecycleViewBindingProperty
import com.common.base.ui.web.WebFragment
import com.meldetro.history.R
import com.meldetro.history.databinding.FragmentWebCommonBinding

class WebCommonFragment : CustomToolbarFragment() {

    override val binding: FragmentWebCommonBinding by LifecycleViewBindingProperty {
        FragmentWebCommonBinding.inflate(viewBindingLayoutInflater())
    }

    var title = ""
    var url = ""

    override fun initView() {
        super.initView()

        val toolbar = binding.toolbarParent.toolbar
        setupToolbar(toolbar)
        setTitle(title)

        val fragment = WebFragment.newInstance(title, url)
        // commitAllowingStateLoss does not throw if the host state was already saved, but then the
        // transaction can be lost when the state is restored.
        childFragmentManager.beginTransaction()
                .replace(R.id.fragment_content, fragment)
                .commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = arguments?.getString("title") ?: ""
        url = arguments?.getString("url") ?: ""
    }
}
