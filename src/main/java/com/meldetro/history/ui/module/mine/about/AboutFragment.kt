package com.meldetro.history.ui.module.mine.about

import com.base.fragment.CustomToolbarFragment
import com.bumptech.glide.Glide
import com.common.base.bind.LifecycleViewBindingProperty
import com.common.util.Utils
import com.meldetro.history.R
import com.meldetro.history.databinding.FragmentAbountBinding

import i0.g_2

import z.y_2

class AboutFragment : CustomToolbarFragment() {

    override val binding: FragmentAbountBinding by LifecycleViewBindingProperty {
        FragmentAbountBinding.inflate(viewBindingLayoutInflater())
    }

    override fun initData() {
        super.initData()
        binding.tvVersion.text = Utils.getVersionName(requireContext())

    }

    override fun initView() {
        super.initView()
        setupToolbar(binding.toolbarParent.toolbar)
        setTitle(requireContext().getString(R.string.about_us))
        val roundTransformation = y_2(10)
        val requestManager = Glide.c(context).g(this)
        // The launcher icon goes in as a Uri, not a resource id, so it can use the same load
        // chain.
        val uri = Utils.resourceIdToUri(
            requireContext(),
            R.mipmap.ic_launcher
        )
        // Loads the icon into imgLogo, with roundTransformation applied through the request
        // options.
        requestManager
            .b().F(uri)
            .a(g_2.w(roundTransformation))
            .D(binding.imgLogo)


    }
}
