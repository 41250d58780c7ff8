/*
 * Shows the app version and the launcher icon with rounded corners on a toolbar page. initData
 * writes the version name into tvVersion. initView sets the toolbar title and loads the icon
 * through Glide.
 */
package com.meldetro.history.ui.module.mine.about

import com.base.fragment.CustomToolbarFragment
import com.bumptech.glide.Glide
import com.common.base.bind.LifecycleViewBindingProperty
import com.common.util.Utils
import com.meldetro.history.R
import com.meldetro.history.databinding.FragmentAbountBinding

import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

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
        // The rounding radius is given in pixels, not dp, so the visible curve varies with screen
        // density.
        val roundTransformation = RoundedCorners(10)
        // Binding Glide to the fragment makes the request follow its lifecycle.
        val requestManager = Glide.with(this)
        val uri = Utils.resourceIdToUri(
            requireContext(),
            R.mipmap.ic_launcher
        )
        // asBitmap decodes the image to a bitmap so the bitmap transform can round it before it is
        // set into imgLogo.
        requestManager
            .asBitmap().load(uri)
            .apply(RequestOptions.bitmapTransform(roundTransformation))
            .into(binding.imgLogo)


    }
}
