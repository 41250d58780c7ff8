/*
 * Robolectric checks of shared screens. The web fragments load the URL they are given. The
 * navigation graph starts at the main tab and holds each named destination. ErrorView passes a
 * click on its message to ListViewHelper's retry callback only in the error-retry state. Views are
 * found by searching the decor view tree by type, not by id, and each loaded URL is read from the
 * WebView shadow.
 */
package com.common.base

import android.app.Application
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.common.base.ui.web.WebFragment
import com.meldetro.history.ui.module.web.WebCommonFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseScreensTest {

    /**
     * Depth-first: a group is tested before its children, and the first match wins; returns null
     * when no view of the type exists.
     */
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

    @Test
    fun webCommonFragmentShowsTitleAndLoadsUrl() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val url = "http://127.0.0.1/api/app/agreement?lang=cn"
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content,
            WebCommonFragment().apply { arguments = bundleOf("title" to "agreement", "url" to url) }).commitNow()
        // Drains pending main-looper tasks before the toolbar and WebView are inspected.
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        val toolbar = find(activity.window.decorView, androidx.appcompat.widget.Toolbar::class.java)!!
        assertEquals("agreement", toolbar.title)
        assertEquals(url, shadowOf(find(activity.window.decorView, WebView::class.java)!!).lastLoadedUrl)
    }

    @Test
    fun navGraphStartsAtTheTabsAndHoldsTheNavigatedDestinations() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val controller = androidx.navigation.NavController(activity)
        // The fragment navigator must be registered before inflating, because the graph's fragment
        // destinations need that navigator type.
        controller.navigatorProvider.addNavigator(
            androidx.navigation.fragment.FragmentNavigator(activity, activity.supportFragmentManager, android.R.id.content))
        val graph = controller.navInflater.inflate(com.common.library.R.xml.nav_graph)
        // Ids are read by reflection from the generated R.id class, so each listed name must match
        // a field exactly; a missing one throws NoSuchFieldException.
        val id = com.meldetro.history.R.id::class.java
        assertEquals(com.meldetro.history.R.id.MainFragment, graph.startDestination)
        for (name in listOf("WebCommonFragment", "AboutFragment", "AddDateEventFragment", "CategoryDetailFragment",
                "DateDiffCalcFragment", "DayEventDetailFragment", "DayEventDetailChangeBgFragment", "EditWidgetFragment",
                "ForgetFragment", "LinkWidgetListFragment", "LoginFragment", "ModifyFragment", "RegisterFragment", "UserCenterFragment")) {
            // The name is the assertion message, so a failure names the missing destination.
            assertNotNull(name, graph.findNode(id.getField(name).getInt(null)))
        }
    }

    @Test
    fun errorViewRetriesOnlyFromTheErrorRetryState() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val errorView = com.common.base.ui.view.ErrorView(activity, null)
        val helper = com.common.base.ui.helper.ListViewHelper<com.common.ui.helper.IDiffElement>(
            activity, androidx.recyclerview.widget.RecyclerView(activity), errorView, null)
        // null means retryLoad was never called; after a forwarded click it holds the Boolean the
        // helper passed.
        var retried: Boolean? = null
        helper.retryLoad = { retried = it }
        errorView.setState(com.common.base.ui.view.ErrorView.STATE_EMPTY)
        assertEquals("暂无数据", errorView.mStateMsgView.text.toString())
        errorView.mStateMsgView.performClick()
        // In the empty state the click must not reach retryLoad.
        assertEquals(null, retried)
        errorView.setState(com.common.base.ui.view.ErrorView.STATE_ERROR_TRY)
        errorView.mStateMsgView.performClick()
        // From STATE_ERROR_TRY the click calls retryLoad with false.
        assertEquals(false, retried)
    }
}
