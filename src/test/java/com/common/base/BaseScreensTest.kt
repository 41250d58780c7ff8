package com.common.base

import android.app.Application
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.common.base.ui.web.WebFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseScreensTest {

    private fun <T> find(view: android.view.View, type: Class<T>): T? {
        if (type.isInstance(view)) return type.cast(view)
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }

    @Test
    fun webFragmentLoadsTheGivenUrl() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val url = "http://127.0.0.1/api/app/policy?lang=cn"
        activity.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, WebFragment.newInstance("policy", url)).commitNow()
        val webView = find(activity.window.decorView, WebView::class.java)!!
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
    }
}
