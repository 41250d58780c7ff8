package com.widget.container

import android.app.Application
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.common.observer.ActivitySubjectImpl
import com.meldetro.history.R
import com.widget.container.data.member.TodoElementInfo
import com.widget.container.data.member.TodoInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetEditTest {

    @Before
    fun koin() {
        startKoin { androidContext(ApplicationProvider.getApplicationContext<Application>()) }
    }

    @After
    fun stop() {
        stopKoin()
    }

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
}
