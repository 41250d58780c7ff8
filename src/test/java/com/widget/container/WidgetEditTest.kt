/*
 * Drives the widget editor screens under Robolectric against an in-memory widget table. Before
 * each test, Koin is started with DbRepository and WidgetRepository built on the same map-backed
 * dao, so every save lands in rows where the tests read it. Editors are reached in two ways:
 * through the gallery list inside a NavHostFragment for the edit graph, or by navigating straight
 * to EditWidgetFragment with a placed widget's arguments. The tests then click through styles,
 * sub-editors and the install button, and check the preview and the saved entity. waitFor and
 * RecyclerView.item bridge the gap between clicks and the work those clicks post.
 */
package com.widget.container

import android.app.Application
import android.content.Context
import android.content.DialogInterface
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
import com.common.picker.DatePickerDialog
import com.google.gson.Gson
import com.meldetro.history.R
import com.meldetro.history.data.api.HistoryApi
import com.meldetro.history.ui.module.widget.edit.EditWidgetActivity
import com.widget.container.data.member.NodeInfo
import com.widget.container.data.member.WidgetInfo
import com.widget.container.data.member.extra.PhotoExtraInfo
import com.widget.container.ui.module.edit.EditWidgetFragment
import com.widget.container.ui.module.list.WidgetListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowDialog
import retrofit2.Retrofit
import java.time.LocalDate
import widget.AppWidgetHelper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetEditTest {

    /** The widget table, kept in memory for the test. */
    private val rows = HashMap<Int, WidgetEntity>()
    /**
     * Implements WidgetDao over rows. An insert with an existing widgetId replaces that row, a
     * missing id reads as null, and getAllWidgets returns a copied list in HashMap order, which is
     * not fixed.
     */
    private val dao = object : WidgetDao {
        override fun insertWidget(widgetEntity: WidgetEntity) { rows[widgetEntity.widgetId] = widgetEntity }
        override fun getWidgetById(widgetId: Int) = rows[widgetId]
        override fun getAllWidgets() = rows.values.toList()
    }

    @Before
    fun koin() {
        // Retrofit needs an absolute base URL ending in a slash to build the API interface; no
        // converter or client is added.
        val api = Retrofit.Builder().baseUrl("http://127.0.0.1/").build().create(HistoryApi::class.java)
        startKoin {
            androidContext(ApplicationProvider.getApplicationContext<Application>())
            modules(module {
                // Both repositories share the same dao, so a save through either one shows up in
                // rows.
                single { DbRepository(dao) }
                single { WidgetRepository(api, dao) }
            })
        }
    }

    @After
    fun stop() {
        stopKoin()
    }

    /**
     * Idles and polls up to 100 times with 20 ms sleeps in between, about two seconds in all, then
     * idles once more. It never fails on its own, so the assertion that follows is what reports a
     * timeout.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (check()) return
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun RecyclerView.item(position: Int): View {
        // A RecyclerView that was never laid out has no children. Measuring and laying it out at
        // 1080x1920 makes it bind the rows that fit on that screen. Because position is a child
        // index, it only reaches items within that first screen.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return getChildAt(position)
    }

    /** An activity showing the edit graph; returns its nav host. */
    private fun editHost(): NavHostFragment {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The graph id is looked up by name at runtime rather than through a generated R constant.
        val graph = activity.resources.getIdentifier("nav_graph_edit", "xml", activity.packageName)
        val host = NavHostFragment.create(graph)
        // Making the host the primary navigation fragment lets it take back presses. Its child
        // manager's primary fragment then tracks the current destination, which current() relies
        // on.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        return host
    }

    /**
     * The fragment of the nav host's current destination, as set primary by its navigator.
     */
    private fun NavHostFragment.current(): Fragment = childFragmentManager.primaryNavigationFragment!!

    /** The editor for [info], opened for the placed widget [widgetId], once its preview shows a title. */
    private fun openEditor(host: NavHostFragment, info: WidgetInfo, widgetId: Int): EditWidgetFragment {
        // Passing a _widget_id makes this an edit of a placed widget, whose saved row the editor
        // can load from rows.
        host.navController.navigate(
            R.id.EditWidgetFragment,
            bundleOf("_from" to 2, "_info" to info, "_widget_type" to 1, "_widget_id" to widgetId)
        )
        // The editor inflates its preview into fragmentStub; a non-empty title is taken as the
        // sign that the preview has been bound.
        waitFor { (host.current() as? EditWidgetFragment)?.binding?.fragmentStub?.findViewById<TextView>(R.id.tv_title)?.text?.isNotEmpty() == true }
        return host.current() as EditWidgetFragment
    }

    /** The gallery's first style of the given category, opened in the editor. */
    private fun editorFromGallery(category: Int): EditWidgetFragment {
        val host = editHost()
        val gallery = WidgetListFragment()
        // The gallery is added straight to the host's child manager in the host's own view, not
        // through navigation, so its clicks still find this host's NavController as their parent.
        host.childFragmentManager.beginTransaction().add(host.requireView().id, gallery).commitNow()
        // Elvis binds tighter than >, so a missing adapter counts as 0 items and the wait goes on.
        waitFor { gallery.binding.recyclerView.adapter?.itemCount ?: 0 > 0 }
        // The outer list has one row per category, each holding a nested listview of styles;
        // item(0) clicks the first style of the chosen category.
        gallery.binding.recyclerView.item(category).findViewById<RecyclerView>(R.id.listview).item(0).performClick()
        waitFor { host.current() is EditWidgetFragment }
        return host.current() as EditWidgetFragment
    }

    @Test
    fun galleryStyleOpensEditorStylesRedrawPreviewAndInstallSavesOnHostReply() {
        // First category (to-do list), its first style: the 2x2 to-do widget.
        val editor = editorFromGallery(0)
        val preview = editor.binding.fragmentStub
        waitFor { preview.findViewById<TextView>(R.id.tv_title)?.text?.isNotEmpty() == true }

        val background = preview.findViewById<ImageView>(R.id.img_bg)
        val before = background.drawable
        // Clicks the third background option; the preview's background must then become a
        // different drawable object.
        editor.binding.listviewBg.item(2).performClick()
        waitFor { background.drawable !== before }
        assertNotSame(before, background.drawable)

        editor.binding.listviewColor.item(2).performClick()
        // The third color option must set the title's text color to this ARGB value, which is also
        // the value expected under color in the saved row.
        waitFor { preview.findViewById<TextView>(R.id.tv_title).currentTextColor == 0xfffe6b6b.toInt() }
        assertEquals(0xfffe6b6b.toInt(), preview.findViewById<TextView>(R.id.tv_title).currentTextColor)

        // The second border option must put a drawable on img_stoke.
        editor.binding.listviewBoard.item(1).performClick()
        waitFor { preview.findViewById<ImageView>(R.id.img_stoke).drawable != null }
        assertNotNull(preview.findViewById<ImageView>(R.id.img_stoke).drawable)

        // A new widget: install asks the host to pin it; the host then reports the widget's id.
        editor.binding.tvInstall.performClick()
        // Simulates the host reporting the new widget id 42; the save into rows under that id
        // happens only after this reply.
        AppWidgetHelper.onWidgetCreated(42)
        waitFor { rows[42] != null }
        val saved = rows[42]!!
        // The saved widgets map must hold exactly the three choices made above: background, color
        // and border.
        assertEquals(2223, saved.configId)
        assertEquals(setOf("bg", "color", "stoke"), saved.widgets?.keys)
        assertEquals(0xfffe6b6b.toInt(), saved.widgets!!["color"]!!.value)
    }

    @Test
    fun todoListEditedInTodoEditorShowsInPreviewAndIsSaved() {
        val host = editHost()
        val editor = openEditor(host, WidgetInfo(2223, "待办"), 9)
        // The todo header sits where the editor's view stub was, right under the preview.
        (editor.binding.fragmentStub.parent as ViewGroup).getChildAt(1).performClick()
        waitFor { host.current() !is EditWidgetFragment }
        val root = host.current().requireView()
        root.findViewById<EditText>(R.id.edit_name).setText("Groceries")
        // Child index 1 is the second entry row, which gets the text bread.
        val second = root.findViewById<RecyclerView>(R.id.listview_edit).item(1).findViewById<EditText>(R.id.edit_content)
        second.requestFocus()
        second.setText("bread")
        // Done navigates back to the editor, whose preview must then show the new name.
        root.findViewById<TextView>(R.id.tv_done).performClick()
        waitFor { host.current() is EditWidgetFragment }
        val preview = (host.current() as EditWidgetFragment).binding.fragmentStub
        waitFor { preview.findViewById<TextView>(R.id.tv_title).text.toString() == "Groceries" }
        assertEquals("Groceries", preview.findViewById<TextView>(R.id.tv_title).text.toString())

        // A placed widget (id 9) is saved at once and its provider asked to redraw it.
        (host.current() as EditWidgetFragment).binding.tvInstall.performClick()
        // With a known widget id no host reply is needed: install writes rows[9] directly.
        waitFor { rows[9] != null }
        val extra = rows[9]!!.extra
        // extra is the saved JSON text; passing it as the message shows its content if the check
        // fails.
        assertTrue(extra, extra.contains("Groceries") && extra.contains("bread"))
    }

    @Test
    fun noteEditorForAPlacedNoteShowsItsSavedName() {
        // A row saved beforehand with a NodeInfo as its JSON extra; the editor must read it back
        // by widget id 12.
        rows[12] = WidgetEntity(12, 2225, "w2225", 1).apply { extra = Gson().toJson(NodeInfo("Plan", "milk")) }
        val editor = openEditor(editHost(), WidgetInfo(2225, "便签"), 12)
        val name = editor.requireView().findViewById<EditText>(R.id.edit_name)
        waitFor { name.text.toString() == "Plan" }
        assertEquals("Plan", name.text.toString())
    }

    @Test
    fun photoEditorForAPlacedPhotoWidgetShowsItsSavedInterval() {
        // The interval is stored as 60 and shown as 1 plus the hour string, so the stored value is
        // read as minutes: 60 / 60 = 1.
        rows[13] = WidgetEntity(13, 2222, "w2222", 1).apply { extra = Gson().toJson(PhotoExtraInfo(emptyList()).apply { intervalTime = 60 }) }
        val editor = openEditor(editHost(), WidgetInfo(2222, "照片"), 13)
        val interval = editor.requireView().findViewById<TextView>(R.id.tv_select_time)
        waitFor { interval.text.isNotEmpty() }
        assertEquals("1" + editor.getString(R.string.hour), interval.text.toString())
    }

    @Test
    fun clockInEditorFromTheGalleryInstallsTheCountSet() {
        // Second category (daily clock-in), its one style.
        val editor = editorFromGallery(1)
        val header = editor.requireView()
        // The count field exists only once the clock-in header has been inflated into the editor's
        // view.
        waitFor { header.findViewById<EditText>(R.id.edit_count) != null }
        header.findViewById<EditText>(R.id.edit_count).setText("3")
        // With the goal set to 3, one plus click must make the preview read 1/3.
        header.findViewById<View>(R.id.btn_plus).performClick()
        waitFor { editor.binding.fragmentStub.findViewById<TextView>(R.id.tv_progress).text.toString() == "1/3" }
        assertEquals("1/3", editor.binding.fragmentStub.findViewById<TextView>(R.id.tv_progress).text.toString())

        editor.binding.tvInstall.performClick()
        AppWidgetHelper.onWidgetCreated(43)
        waitFor { rows[43] != null }
        assertEquals(2224, rows[43]!!.configId)
        // Matches the exact Gson text, so the field order and the absence of spaces both matter.
        assertTrue(rows[43]!!.extra, rows[43]!!.extra.contains("\"maxCount\":3,\"doneCount\":1"))
    }

    @Test
    fun jobEditorShowsTheJobNameAndTakesAnEndDateAYearAhead() {
        val editor = openEditor(editHost(), WidgetInfo(10223, "上下班"), 11)
        // The default job is this year (in the locale the job was first made in).
        val title = editor.binding.fragmentStub.findViewById<TextView>(R.id.tv_title).text.toString()
        // Either prefix is accepted because the title's language depends on the locale the job was
        // created in.
        assertTrue(title, title.startsWith("今年") || title.startsWith("This year"))

        val end = editor.requireView().findViewById<TextView>(R.id.tv_time_end)
        end.performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The earliest end date is the day after the job's start, 1 January.
        assertEquals(LocalDate.now().withDayOfYear(2), java.time.Instant.ofEpochMilli(picker.datePicker.minDate).atZone(java.time.ZoneId.systemDefault()).toLocalDate())
        val target = LocalDate.now().plusYears(1)
        // DatePicker months are 0-based, hence monthValue - 1.
        picker.updateDate(target.year, target.monthValue - 1, target.dayOfMonth)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { end.text.isNotEmpty() }
        // The end field must show the picked date in LocalDate.toString form, year-month-day.
        assertEquals(target.toString(), end.text.toString())
    }

    @Test
    fun linkPickerGivesPlacedWidgetAStyle() {
        // The _is_link extra with widget id 7 opens the activity on a style list for that placed
        // widget instead of the editor.
        val intent = Intent(ApplicationProvider.getApplicationContext<Context>(), EditWidgetActivity::class.java)
            .putExtra("_is_link", true).putExtra("_widget_type", 1).putExtra("_widget_id", 7)
        val activity = Robolectric.buildActivity(EditWidgetActivity::class.java, intent).setup().get()
        // This mode must run without an action bar.
        assertNull(activity.supportActionBar)
        val host = activity.getNavHostFragment()
        waitFor { (host.current().view?.findViewById<RecyclerView>(R.id.listview)?.adapter?.itemCount ?: 0) > 0 }
        val list = host.current().requireView().findViewById<RecyclerView>(R.id.listview)
        list.item(0).performClick()
        waitFor { rows[7] != null }
        // Picking the first style must save row 7 with config id 2223 and finish the activity,
        // with no host reply needed.
        assertEquals(2223, rows[7]!!.configId)
        assertTrue(activity.isFinishing)
    }
}
