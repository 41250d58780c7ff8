/*
 * Tests the history-in-today feature against a StubServer whose data dir is built for each test.
 * dataForToday copies knowledge.json from the default data dir and writes a history.json whose
 * entries carry today's month-day, so the server holds them whatever day the test runs. loadList
 * drives HistoryViewModel directly and returns whatever its listLiveData posts. historyTab shows
 * MainFragment in a HostActivity, switches to the History tab and waits for its list. The tests
 * cover the list, an empty day, a failing server, the error view, the date line and the share card
 * in the zh locale.
 */
package com.meldetro.history

import androidx.lifecycle.Observer
import com.common.base.ui.view.ErrorView
import com.meldetro.history.ui.module.history.HistoryFragment
import com.meldetro.history.ui.module.main.MainFragment
import com.meldetro.history.data.member.HistoryInfo
import history.HistoryViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StubServer
import java.nio.file.Files
import java.nio.file.Path
import java.util.Calendar

/** History in today against the stand-in server, which serves entries by month-day. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HistoryTodayTest {

    /**
     * Set by each test with its own data dir; tearDown skips it while null.
     */
    private var backend: StubBackend? = null

    @After
    fun tearDown() { backend?.stop() }

    /** A data dir whose history.json holds the given entries for today's month-day. */
    private fun dataForToday(vararg entries: String): Path {
        val dir = Files.createTempDirectory("stub-data")
        // Only knowledge.json is copied from the default data; history.json is written fresh
        // below.
        Files.copy(StubServer.dataDir().resolve("knowledge.json"), dir.resolve("knowledge.json"))
        val c = Calendar.getInstance()
        // Calendar.MONTH is 0-based, so 1 is added: on 5 July MONTH is 6 and md is "07-05".
        val md = String.format("%02d-%02d", c[Calendar.MONTH] + 1, c[Calendar.DAY_OF_MONTH])
        // Every "MD" in an entry is replaced with today's month-day; with no entries the file
        // holds "[]".
        Files.writeString(dir.resolve("history.json"), entries.joinToString(",", "[", "]") { it.replace("MD", md) })
        return dir
    }

    /** Loads today's list and returns what the view model posts. */
    private fun loadList(): List<HistoryInfo>? {
        val vm = HistoryViewModel()
        var posted = false
        var list: List<HistoryInfo>? = null
        // observeForever needs no lifecycle owner; the posted flag tells a posted null from no
        // post yet, which is how the failure case returns null.
        vm.listLiveData.observeForever(Observer { list = it; posted = true })
        vm.load()
        await("today's list") { posted }
        return list
    }

    @Test
    fun listForADayTheServerHoldsShowsItsItems() {
        backend = StubBackend(dataForToday(
            """{"md":"MD","year":1969,"type":0,"cn":"登月","en":"Moon landing"}""",
            """{"md":"MD","year":-356,"type":2,"cn":"亚历山大出生","en":"Alexander is born"}"""))
        val list = loadList()!!
        // Items keep the file's order, and a BC year stays negative.
        assertEquals(listOf("Moon landing", "Alexander is born"), list.map { it.content })
        assertEquals(listOf(1969, -356), list.map { it.year })
    }

    @Test
    fun emptyDayAndServerFailure() {
        backend = StubBackend(dataForToday())
        assertEquals(emptyList<HistoryInfo>(), loadList())
        // The same server is switched to failing, so the second load posts null rather than an
        // empty list.
        backend!!.server.setFailing(true)
        assertNull(loadList())
    }

    /** The History tab as MainFragment shows it, once its list has arrived. */
    private fun historyTab(): HistoryFragment {
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val main = MainFragment()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, main).commitNow()
        main.binding.navigation.selectedItemId = R.id.navigation_history
        // The tab counts as shown once a HostActivity child HistoryFragment exists and is not
        // hidden.
        await("the History tab") { main.childFragmentManager.fragments.any { it is HistoryFragment && !it.isHidden } }
        val tab = main.childFragmentManager.fragments.filterIsInstance<HistoryFragment>().single()
        var posted = false
        // observeForever delivers an already-set value at once, so the flag is set even if the
        // list arrived before this line.
        tab.viewModel.listLiveData.observeForever(Observer { posted = true })
        await("the list") { posted }
        return tab
    }

    @Test
    fun historyTabShowsTheItemsOfTheDay() {
        backend = StubBackend(dataForToday("""{"md":"MD","year":1969,"type":0,"cn":"登月","en":"Moon landing"}"""))
        val tab = historyTab()
        assertEquals(listOf("Moon landing"), tab.adapter.data.map { it.content })
        // Adapter positions count header rows first, so the first item sits at headerLayoutCount.
        val row = tab.binding.listview.findViewHolderForAdapterPosition(tab.adapter.headerLayoutCount)!!.itemView
        assertEquals("Moon landing", row.findViewById<android.widget.TextView>(R.id.tv_content).text.toString())
        // A list with items keeps the error view hidden.
        assertEquals(ErrorView.STATE_HIDE, tab.binding.errorView.state)
        // The date line opens with the day of the year ("Day %1${'$'}d, %2${'$'}s").
        val dayOfYear = Calendar.getInstance()[Calendar.DAY_OF_YEAR]
        assertEquals("Day $dayOfYear", tab.binding.tvLunarDate.text.toString().substringBefore(","))
    }

    @Test
    @Config(qualifiers = "zh")
    fun shareCardOfABcEntryShowsItsOwnDay() {
        // 496 BC (a Julian leap year, so today may be 02-29): Julian before 1582, one day off in proleptic Gregorian.
        backend = StubBackend(dataForToday("""{"md":"MD","year":-496,"type":0,"cn":"孔子去鲁","en":"Confucius leaves Lu"}"""))
        val tab = historyTab()
        // Clicking the row opens the share card as a dialog, which is then read back as the latest
        // dialog.
        tab.binding.listview.findViewHolderForAdapterPosition(tab.adapter.headerLayoutCount)!!.itemView.performClick()
        val card = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        val c = Calendar.getInstance()
        val md = String.format("%02d-%02d", c[Calendar.MONTH] + 1, c[Calendar.DAY_OF_MONTH])
        // The card keeps the entry's own month-day instead of recomputing it from year -496.
        assertEquals("历史上的$md", card.findViewById<android.widget.TextView>(R.id.tv_date).text.toString())
        assertEquals("公元前496年", card.findViewById<android.widget.TextView>(R.id.tv_year).text.toString())
    }

    @Test
    fun historyTabShowsTheErrorViewForAnEmptyDayAndAFailingServer() {
        backend = StubBackend(dataForToday())
        val tab = historyTab()
        val error = tab.binding.errorView
        // An empty day shows STATE_EMPTY with the content view visible.
        assertEquals(ErrorView.STATE_EMPTY, error.state)
        assertEquals(android.view.View.VISIBLE, error.contentView.visibility)
        backend!!.server.setFailing(true)
        // Clicking the message retries the load; with the server failing the state moves to
        // STATE_ERROR_TRY and the adapter stays empty.
        error.mStateMsgView.performClick()
        await("the error view") { error.state == ErrorView.STATE_ERROR_TRY }
        assertEquals("net error,retry", error.mStateMsgView.text.toString())
        assertEquals(0, tab.adapter.data.size)
    }
}
