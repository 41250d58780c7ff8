package com.meldetro.history

import androidx.lifecycle.Observer
import com.meldetro.history.data.member.HistoryInfo
import history.HistoryViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StubServer
import java.nio.file.Files
import java.nio.file.Path
import java.util.Calendar

/** History in today against the stand-in server, which serves entries by month-day (issue 7). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HistoryTodayTest {

    private var backend: StubBackend? = null

    @After
    fun tearDown() { backend?.stop() }

    /** A data dir whose history.json holds the given entries for today's month-day. */
    private fun dataForToday(vararg entries: String): Path {
        val dir = Files.createTempDirectory("stub-data")
        Files.copy(StubServer.dataDir().resolve("knowledge.json"), dir.resolve("knowledge.json"))
        val c = Calendar.getInstance()
        val md = String.format("%02d-%02d", c[Calendar.MONTH] + 1, c[Calendar.DAY_OF_MONTH])
        Files.writeString(dir.resolve("history.json"), entries.joinToString(",", "[", "]") { it.replace("MD", md) })
        return dir
    }

    /** Loads today's list and returns what the view model posts. */
    private fun loadList(): List<HistoryInfo>? {
        val vm = HistoryViewModel()
        var posted = false
        var list: List<HistoryInfo>? = null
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
        assertEquals(listOf("Moon landing", "Alexander is born"), list.map { it.content })
        assertEquals(listOf(1969, -356), list.map { it.year })
    }

    @Test
    fun emptyDayAndServerFailure() {
        backend = StubBackend(dataForToday())
        assertEquals(emptyList<HistoryInfo>(), loadList())
        backend!!.server.setFailing(true)
        assertNull(loadList())
    }
}
