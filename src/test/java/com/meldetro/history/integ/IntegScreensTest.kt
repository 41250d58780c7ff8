/*
 * Hosts single event screens in a plain AppCompatActivity over EventsKoin's in-memory database,
 * and checks what their clicks store or show. The tests cover the blank-name toast, the detail's
 * display modes, pinning a widget, changing the background through the picture picker and crop
 * screen, and the fill of buttons in several layouts. host() attaches a NavController by hand. The
 * background test uses Screens with a two-destination graph instead, so it can move from the
 * detail to the change-background screen and back. Events are saved through SaveEventLambda and
 * found again through DayEventViewModel.
 */
package com.meldetro.history.integ

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavType
import androidx.navigation.Navigation
import androidx.navigation.fragment.fragment
import androidx.test.core.app.ApplicationProvider
import app.dayevent.DayEventViewModel
import app.entity.DayEventEntry
import app.event.add.AddEventViewModel
import app.event.add.SaveEventLambda
import com.common.base.ui.view.RoudTextView
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.meldetro.history.R
import com.meldetro.history.Screens
import com.meldetro.history.await
import com.meldetro.history.data.db.database.AppDataBase
import com.meldetro.history.events.EventsKoin
import com.meldetro.history.events.awaitValue
import com.meldetro.history.ui.module.event.add.AddDateEventFragment
import com.meldetro.history.ui.module.event.detail.DayEventDetailChangeBgFragment
import com.meldetro.history.ui.module.event.detail.DayEventDetailFragment
import com.meldetro.history.ui.module.widget.WidgetProvider
import com.yalantis.ucrop.util.FastBitmapDrawable
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IntegScreensTest {
    @get:Rule
    val koin = EventsKoin()

    private fun <F : Fragment> host(fragment: F): F {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // replace and commitNow make the fragment's view exist before a NavController is set on
        // it. Idling the looper afterwards runs whatever the fragment posted while starting.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        Navigation.setViewNavController(fragment.requireView(), NavController(activity))
        ShadowLooper.idleMainLooper()
        return fragment
    }

    /**
     * Saves a one-off event in category 1 on the given date and returns its id. single() holds
     * because each test starts with an empty database.
     */
    private fun savedEventId(date: String): Int {
        runBlocking { SaveEventLambda(this, AddEventViewModel(), DayEventEntry("launch", date, "", 1)).invokeSuspend() }
        return DayEventViewModel().apply { getData() }.events.awaitValue().single().eventId
    }

    private fun detail(eventId: Int): DayEventDetailFragment {
        // The id goes under the _day_event_id key, the same argument the background test declares
        // for the detail.
        val fragment = host(DayEventDetailFragment().apply { arguments = android.os.Bundle().apply { putInt("_day_event_id", eventId) } })
        // Waits for the event to load, then idles so views bound from it are updated.
        fragment.viewModel.dayEvent.awaitValue()
        ShadowLooper.idleMainLooper()
        return fragment
    }

    @Test
    fun addEventRefusesABlankNameWithItsToast() {
        val fragment = host(AddDateEventFragment())
        // A name of only spaces is expected to be refused as blank rather than saved.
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
        // Each click advances displayMode. Starting from 0, four clicks read 1, 2, 3 and then 0
        // again, so the modes cycle with a period of four.
        val modes = (1..4).map { fragment.binding.tvDay.performClick(); fragment.viewModel.displayMode }
        assertEquals(listOf(1, 2, 3, 0), modes)
    }

    @Test
    fun pinningAsWidgetSavesTheWidgetRowWhenTheHostReportsIt() {
        val fragment = detail(savedEventId("2000-01-01"))
        val manager = AppWidgetManager.getInstance(fragment.requireContext())
        // Robolectric's launcher binds a widget id and sends the app's PendingIntent with it filled in.
        shadowOf(manager).setRequestPinAppWidgetSupported(true)
        // The widget row is written when the host's callback reaches the app, not at click time,
        // so it is polled for with awaitRow.
        fragment.binding.tvInstallDesktop.performClick()
        ShadowLooper.idleMainLooper()
        // single() fails if the pin bound no widget for WidgetProvider or bound more than one.
        val widgetId = manager.getAppWidgetIds(ComponentName(fragment.requireContext(), WidgetProvider::class.java)).single()
        assertEquals("launch", awaitRow(widgetId).widgetName)
    }

    @Test
    fun changingTheBackgroundWithAPickedPictureShowsItOnTheDetail() {
        val eventId = savedEventId("2000-01-01")
        // The graph starts at the detail, with the event id as that destination's default
        // argument, and includes the change-background screen.
        val screens = Screens(R.id.DayEventDetailFragment) {
            fragment<DayEventDetailFragment>(R.id.DayEventDetailFragment) {
                argument("_day_event_id") { type = NavType.IntType; defaultValue = eventId }
            }
            fragment<DayEventDetailChangeBgFragment>(R.id.DayEventDetailChangeBgFragment)
        }
        (screens.current as DayEventDetailFragment).viewModel.dayEvent.awaitValue()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the picker ignores taps in its first 600 ms
        screens.click(R.id.tv_change_bg)
        // The gallery answers with a picked picture.
        val picture = File(screens.activity.cacheDir, "picked.png")
        picture.outputStream().use { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Calls the picker's registered result listener directly, with one LocalMedia pointing at
        // the written PNG, as a gallery result would.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(LocalMedia().apply { path = picture.path }))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        await("the change-background screen") { screens.current is DayEventDetailChangeBgFragment }
        val change = screens.current as DayEventDetailChangeBgFragment
        change.viewModel.dayEvent.awaitValue()
        // Right after the pick, the crop view is expected to hold the picture as a
        // FastBitmapDrawable.
        val picked = change.binding.ucrop.cropImageView.drawable
        assertTrue(picked is FastBitmapDrawable)
        change.binding.seekBar.progress = 40
        assertNotSame(picked, change.binding.ucrop.cropImageView.drawable) // blurred
        // The colour switch is expected to turn the preview's day text white.
        change.binding.switchColor.performClick()
        assertEquals(Color.WHITE, change.binding.tvDay.currentTextColor)
        // The size of the crop card is taken before confirming, to compare with the saved file.
        val card = change.binding.ucrop.run { width to height }
        change.binding.tvConfirm.performClick()
        await("the detail") { screens.current is DayEventDetailFragment }
        val detail = screens.current as DayEventDetailFragment
        val shown = detail.viewModel.dayEvent.awaitValue()
        // The background is the picture as framed in the card, not the whole screen around it.
        val saved = File(Uri.parse(shown.bgPath).path!!).inputStream().use { BitmapFactory.decodeStream(it) }
        assertEquals(card, saved.width to saved.height)
        // The detail sets its background after loading, so the test waits for a drawable before
        // checking the text colour.
        await("the background") { detail.binding.ivBackground.drawable != null }
        assertEquals(Color.WHITE, detail.binding.tvDay.currentTextColor)
    }

    @Test
    fun theButtonsOfTheEventCategoryShareAndForgetScreensHaveTheirFill() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Each layout is paired with the RoudTextView ids whose fillColor must be non-zero once
        // inflated. A missing id makes findViewById return null and the test fail.
        for ((layout, ids) in listOf(R.layout.fragment_add_date_event to listOf(R.id.tv_save, R.id.tv_delete),
                R.layout.fragment_category_add to listOf(R.id.tv_save, R.id.tv_delete), R.layout.fragment_category_detail to listOf(R.id.tv_add),
                R.layout.dialog_share_history to listOf(R.id.tv_share), R.layout.fragment_forget to listOf(R.id.tv_register))) {
            // The layout is inflated with a null parent only to read what the views take from XML.
            val root = activity.layoutInflater.inflate(layout, null)
            for (id in ids) assertNotEquals(0, root.findViewById<RoudTextView>(id).fillColor)
        }
    }

    /**
     * Polls the widget DAO up to 100 times, idling the main looper and sleeping 20 ms between
     * tries (about 2 s). A last read then fails through !! if no row has appeared.
     */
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
