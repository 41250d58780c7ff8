package com.widget.container

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.data.dao.WidgetDao
import app.entity.WidgetEntity
import app.widget.data.DbRepository
import app.widget.data.WidgetRepository
import com.meldetro.history.R
import com.widget.container.data.member.TodoInfo
import com.widget.container.data.member.TodoElementInfo
import com.common.observer.ActivitySubjectImpl
import com.meldetro.history.data.api.HistoryApi
import com.meldetro.history.ui.module.widget.edit.EditWidgetActivity
import com.widget.container.data.member.WidgetInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetEditTest {

    /** The widget table, kept in memory for the test. */
    private val rows = HashMap<Int, WidgetEntity>()
    private val dao = object : WidgetDao {
        override fun insertWidget(widgetEntity: WidgetEntity) { rows[widgetEntity.widgetId] = widgetEntity }
        override fun getWidgetById(widgetId: Int) = rows[widgetId]
        override fun getAllWidgets() = rows.values.toList()
    }

    @Before
    fun koin() {
        val api = Retrofit.Builder().baseUrl("http://127.0.0.1/").build().create(HistoryApi::class.java)
        startKoin {
            androidContext(ApplicationProvider.getApplicationContext<Application>())
            modules(module {
                single { DbRepository(dao) }
                single { WidgetRepository(api, dao) }
            })
        }
    }

    @After
    fun stop() {
        stopKoin()
    }

    private fun waitFor(check: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun RecyclerView.item(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return getChildAt(position)
    }

    /** An activity showing the edit graph; returns its nav host. */
    private fun editHost(): NavHostFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val graph = activity.resources.getIdentifier("nav_graph_edit", "xml", activity.packageName)
        val host = NavHostFragment.create(graph)
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        return host
    }

    private fun NavHostFragment.current(): Fragment = childFragmentManager.primaryNavigationFragment!!

    @Test
    fun todoEditorHandsTheEditedListBack() {
        var received: TodoInfo? = null
        ActivitySubjectImpl.getInstance().registerObserver({ t, _ -> received = t as TodoInfo }, "com.widget.container.update.todo")
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val graph = activity.resources.getIdentifier("nav_graph_edit", "xml", activity.packageName)
        val host = NavHostFragment.create(graph)
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        host.navController.navigate(
            R.id.EditTotoListFragment,
            bundleOf("_todo_info" to TodoInfo("Work", listOf(TodoElementInfo("mail"))), "_uuid" to "u1")
        )
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        root.findViewById<EditText>(R.id.edit_name).setText("Groceries")
        val rows = root.findViewById<RecyclerView>(R.id.listview_edit)
        rows.measure(0, 0); rows.layout(0, 0, 1080, 1920)
        val second = rows.getChildAt(1).findViewById<EditText>(R.id.edit_content)
        second.requestFocus()
        second.setText("bread")
        root.findViewById<TextView>(R.id.tv_done).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val todo = received!!
        assertEquals("Groceries", todo.name)
        assertEquals(listOf("mail", "bread"), todo.data.map { it.content })
        assertEquals("u1", todo.uuid)
        assertEquals(R.id.StubFragment, host.navController.currentDestination?.id)
    }

    @Test
    fun linkPickerGivesPlacedWidgetAStyle() {
        val intent = Intent(ApplicationProvider.getApplicationContext<Context>(), EditWidgetActivity::class.java)
            .putExtra("_is_link", true).putExtra("_widget_type", 1).putExtra("_widget_id", 7)
        val activity = Robolectric.buildActivity(EditWidgetActivity::class.java, intent).setup().get()
        val host = activity.getNavHostFragment()
        waitFor { (host.current().view?.findViewById<RecyclerView>(R.id.listview)?.adapter?.itemCount ?: 0) > 0 }
        val list = host.current().requireView().findViewById<RecyclerView>(R.id.listview)
        list.item(0).performClick()
        waitFor { rows[7] != null }
        assertEquals(2223, rows[7]!!.configId)
        assertTrue(activity.isFinishing)
    }
}
