package com.meldetro.history.integ

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.test.core.app.ApplicationProvider
import app.dayevent.DayEventViewModel
import app.entity.DayEventEntry
import app.event.add.AddEventViewModel
import app.event.add.SaveEventLambda
import com.common.base.ui.view.RoudTextView
import com.meldetro.history.R
import com.meldetro.history.data.db.database.AppDataBase
import com.meldetro.history.events.EventsKoin
import com.meldetro.history.events.awaitValue
import com.meldetro.history.ui.module.event.add.AddDateEventFragment
import com.meldetro.history.ui.module.event.detail.DayEventDetailFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IntegScreensTest {
    private lateinit var koin: EventsKoin

    @Before
    fun setUp() {
        koin = EventsKoin()
    }

    @After
    fun tearDown() = koin.stop()

    private fun <F : Fragment> host(fragment: F): F {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        Navigation.setViewNavController(fragment.requireView(), NavController(activity))
        ShadowLooper.idleMainLooper()
        return fragment
    }

    private fun savedEventId(date: String): Int {
        runBlocking { SaveEventLambda(this, AddEventViewModel(), DayEventEntry("launch", date, "", 1)).invokeSuspend() }
        return DayEventViewModel().apply { getData() }.events.awaitValue().single().eventId
    }

    private fun detail(eventId: Int): DayEventDetailFragment {
        val fragment = host(DayEventDetailFragment().apply { arguments = android.os.Bundle().apply { putInt("_day_event_id", eventId) } })
        fragment.viewModel.dayEvent.awaitValue()
        ShadowLooper.idleMainLooper()
        return fragment
    }

    @Test
    fun addEventRefusesABlankNameWithItsToast() {
        val fragment = host(AddDateEventFragment())
        fragment.binding.editName.setText("   ")
        fragment.binding.tvSave.performClick()
        ShadowLooper.idleMainLooper()
        val app = ApplicationProvider.getApplicationContext<Application>()
        assertEquals(app.getString(R.string.empty_event_name), ShadowToast.getTextOfLatestToast())
        assertEquals(0, DayEventViewModel().apply { getData() }.events.awaitValue().size)
    }

    @Test
    fun tappingTheCountOfAnOldEventCyclesItsFourDisplayModes() {
        val fragment = detail(savedEventId("2000-01-01"))
        val modes = (1..4).map { fragment.binding.tvDay.performClick(); fragment.viewModel.displayMode }
        assertEquals(listOf(1, 2, 3, 0), modes)
    }

    @Test
    fun pinningAsWidgetSavesTheWidgetRowWhenTheHostReportsIt() {
        val fragment = detail(savedEventId("2000-01-01"))
        fragment.binding.tvInstallDesktop.performClick()
        // The launcher answers the pin request with the new widget's id.
        fragment.requireContext().sendBroadcast(Intent("com.widget.create.success").putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 42))
        ShadowLooper.idleMainLooper()
        val row = awaitRow(42)
        assertEquals("launch", row.widgetName)
    }

    @Test
    fun theButtonsOfTheEventCategoryShareAndForgetScreensHaveTheirFill() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        for ((layout, ids) in listOf(R.layout.fragment_add_date_event to listOf(R.id.tv_save, R.id.tv_delete),
                R.layout.fragment_category_add to listOf(R.id.tv_save, R.id.tv_delete), R.layout.fragment_category_detail to listOf(R.id.tv_add),
                R.layout.dialog_share_history to listOf(R.id.tv_share), R.layout.fragment_forget to listOf(R.id.tv_register))) {
            val root = activity.layoutInflater.inflate(layout, null)
            for (id in ids) assertNotEquals(0, root.findViewById<RoudTextView>(id).fillColor)
        }
    }

    private fun awaitRow(widgetId: Int): app.entity.WidgetEntity {
        val dao = GlobalContext.get().get<AppDataBase>().getWidgetDao()
        repeat(100) {
            dao.getWidgetById(widgetId)?.let { return it }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        return dao.getWidgetById(widgetId)!!
    }
}
