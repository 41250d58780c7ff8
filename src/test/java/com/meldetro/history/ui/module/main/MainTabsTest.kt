/*
 * Checks that MainFragment's bottom navigation leaves exactly one child fragment visible per tab.
 * The fragment is hosted in a plain AppCompatActivity under a bare Application, with Koin started
 * by hand on specialModule. That way neither MainActivity nor the app's own start-up code runs.
 * After the start, the index tab must be the only visible child. Each item selected in turn must
 * then leave only its own fragment unhidden.
 */
package com.meldetro.history.ui.module.main

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.meldetro.history.R
import com.meldetro.history.specialModule
import com.meldetro.history.ui.module.category.list.CategoryFragment
import com.meldetro.history.ui.module.history.HistoryFragment
import com.meldetro.history.ui.module.index.IndexFragment
import com.meldetro.history.ui.module.mine.MineFragment
import com.widget.container.ui.module.list.WidgetListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MainTabsTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun bottomTabsShowTheirFragmentAndHideTheOthers() {
        // Koin is started inside the test because the bare Application starts nothing; the @After
        // stopKoin lets the next test start it again.
        startKoin { androidContext(ApplicationProvider.getApplicationContext<Application>()); modules(specialModule) }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val main = MainFragment()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, main).commitNow()
        // Lets posted fragment transactions finish before the children are inspected.
        ShadowLooper.idleMainLooper()
        // Fragments of tabs already opened may stay in childFragmentManager but hidden; filtering
        // on isHidden checks that switching hides them instead of leaving them visible.
        assertEquals(listOf(IndexFragment::class.java), main.childFragmentManager.fragments.filter { !it.isHidden }.map { it.javaClass })
        // The list ends back on the index tab, so returning to a tab created earlier is checked as
        // well.
        for ((item, tab) in listOf(R.id.navigation_category to CategoryFragment::class.java, R.id.navigation_widget to WidgetListFragment::class.java,
                R.id.navigation_history to HistoryFragment::class.java, R.id.navigation_mine to MineFragment::class.java,
                R.id.navigation_index to IndexFragment::class.java)) {
            // Setting selectedItemId runs the same selection listener a tap on the item would.
            main.binding.navigation.selectedItemId = item
            ShadowLooper.idleMainLooper()
            assertEquals(listOf(tab), main.childFragmentManager.fragments.filter { !it.isHidden }.map { it.javaClass })
        }
    }
}
