/*
 * Base fragment that owns an optional toolbar, one loading dialog and Umeng page-session calls.
 * Subclasses call setupToolbar first, so that setTitle has a toolbar to work on and knows whether
 * a back icon takes space. setTitle then measures the title with a paint sized for the locale and
 * uses that width to center it. showLoading and dismissLoading share the loadingDialog field.
 * viewDestroyed records whether the view is between initView and onDestroyView.
 */
package com.base.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.Paint
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.common.base.bind.AbstractBaseObserverFragment
import com.common.ext.getDimen
import com.meldetro.history.R
import com.umeng.analytics.MobclickAgent
import locale.LocaleUtils

abstract class CustomToolbarFragment : AbstractBaseObserverFragment() {

    var toolbar: Toolbar? = null
    var loadingDialog: Dialog? = null
    var viewDestroyed: Boolean = false
    var showBackButton: Boolean = false

    /**
     * This is lazy, so the first access needs an attached fragment, and the size chosen from the
     * locale at that moment is kept for all later titles.
     */
    private val titlePaint: Paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.textSize = if (LocaleUtils.isChinese(requireContext())) {
                requireContext().resources.getDimension(R.dimen.dp_18)
            } else {
                requireContext().resources.getDimension(R.dimen.dp_14)
            }
        }
    }

    fun setTitle(title: String, @ColorInt titleColor: Int = Color.WHITE) {

        toolbar?.run {

            if (LocaleUtils.isChinese(requireContext())) {
                setTitleTextAppearance(requireContext(), R.style.Toolbar_TitleText)
            } else {

                setTitleTextAppearance(requireContext(), R.style.Toolbar_TitleTextEn)
            }
            // Example: a 1080px screen, a 200px title and a 147px back icon give a start margin of
            // (1080 - 200) / 2 - 147 = 293, which centers the title on the screen rather than in
            // the space after the icon.
            val width = titlePaint.measureText(title)
            val screenWidth = requireContext().resources.displayMetrics.widthPixels
            val iconWidth = if (showBackButton) {
                requireContext().getDimen(R.dimen.dp_56)
            } else {
                0F
            }
            setTitleMarginStart(((screenWidth - width) / 2 - iconWidth).toInt())
            this.title = title
            setTitleTextColor(titleColor)
        }
    }

    fun setupToolbar(toolbar: Toolbar, showBackButton: Boolean = true) {
        this.toolbar = toolbar
        this.showBackButton = showBackButton
        if (showBackButton) {
            toolbar.setNavigationIcon(R.drawable.back)
            toolbar.setNavigationOnClickListener {
                // isBackEnabled returns false by default, so the icon navigates back only in
                // subclasses that override it.
                if (isBackEnabled()) {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        }
    }


    open fun isBackEnabled(): Boolean {
        return false
    }


    fun dismissLoading() {
        if (loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    override fun initView() {
        viewDestroyed = false
        super.initView()
    }
    override fun onDestroyView() {
        viewDestroyed = true
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(requireContext())
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(requireContext())
    }
    fun showLoading() {
        // Any dialog still showing is closed first, so the field is not overwritten while an
        // earlier dialog stays on screen.
        dismissLoading()
        AlertDialog.Builder(requireContext(), R.style.Loading).apply {
            val inflate = LayoutInflater.from(requireContext()).inflate(R.layout.loading_view, null, false) as LinearLayout
            this.setView(inflate)
            setCancelable(true)
        }.run {
            loadingDialog = this.show()
        }
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
