/*
 * Tests the repositories' network calls against a StubServer started on a free port for each test,
 * with ServerConfig.PROPERTY set to its URL before Koin starts so the app's requests go there.
 * After each test the database is closed, Koin stopped, the property cleared and the server
 * stopped. The tests cover sign-up and login, fetched holidays and their cache, the holiday sync's
 * check for duplicates, pushing and pulling day events for a logged-in member, and parsing
 * history, knowledge, category icons and next holidays, including what a failing server returns.
 */
package com.meldetro.history.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.entity.DayEventEntry
import app.event.repository.DayEventRepository
import app.event.repository.UserRepository
import app.widget.data.WidgetRepository
import com.meldetro.history.data.api.ServerConfig
import com.meldetro.history.specialModule
import com.meldetro.history.data.db.database.AppDataBase
import kotlinx.coroutines.runBlocking
import main.MainViewModel
import main.pushEventData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataServerTest {
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start(0)
        System.setProperty(ServerConfig.PROPERTY, server.url())
        startKoin { androidContext(ApplicationProvider.getApplicationContext<Application>()); modules(specialModule) }
    }

    @After
    fun stop() {
        GlobalContext.get().get<AppDataBase>().close()
        stopKoin()
        System.clearProperty(ServerConfig.PROPERTY)
        server.stop()
    }

    @Test
    fun registerThenLoginWithRightAndWrongPassword() = runBlocking {
        val users = GlobalContext.get().get<UserRepository>()
        val email = "reader@example.com"
        assertTrue(users.sendCode(email, 1)!!.success)
        // The verification code is read back from the server's record of it.
        assertTrue(users.register(email, StubServer.lastCode(email), "secret1", "")!!.success)

        val login = users.login(email, "secret1")!!
        assertTrue(login.success)
        assertEquals(email, login.data.member.email)
        assertTrue(login.data.token.isNotEmpty())

        val wrong = users.login(email, "wrong-pw")!!
        // A wrong password still gives a response, which !! requires, but with success false.
        assertFalse(wrong.success)
    }

    @Test
    fun holidaysFetchedThenServedFromCache() = runBlocking {
        val repository = GlobalContext.get().get<WidgetRepository>()
        val fetched = repository.loadByLanguage("cn")!!
        assertTrue(fetched.isNotEmpty())
        // None of the fetched items has type 2.
        assertTrue(fetched.none { it.type == 2 })

        server.setFailing(true)
        // The second call runs while the server fails and returns the same dates, so they come
        // from the cache.
        assertEquals(fetched.map { it.date }, repository.loadByLanguage("cn")!!.map { it.date })
    }

    @Test
    fun holidaySyncSavesTheNextHolidaysOnce() = runBlocking {
        val viewModel = MainViewModel()
        // syncEvents returns true when the sync saves holidays; the second call returns false.
        assertTrue(viewModel.syncEvents())
        assertTrue(GlobalContext.get().get<DayEventRepository>().getAllAutoCreateHoliday()!!.isNotEmpty())
        // The same name and date are stored already, so a second sync saves nothing.
        assertFalse(viewModel.syncEvents())
    }

    @Test
    fun pushedDayEventsArePulledBack() = runBlocking {
        val users = GlobalContext.get().get<UserRepository>()
        val email = "sync@example.com"
        users.sendCode(email, 1)
        users.register(email, StubServer.lastCode(email), "secret1", "")
        val login = users.login(email, "secret1")!!.data
        // Mode 0 is MODE_PRIVATE; commit writes synchronously, so the token is stored before the
        // push below.
        ApplicationProvider.getApplicationContext<Application>().getSharedPreferences("_user", 0).edit()
            .putString("_token", login.token).commit()

        val events = GlobalContext.get().get<DayEventRepository>()
        val category = events.getAllCategory(false)!!.first()
        events.saveOrUpdateDayEvent(DayEventEntry("Exam", "2099-06-01", "", category.categoryId).apply { eventUid = "exam-1" })
        MainViewModel().pushEventData(login.member)

        // The pull returns the one event pushed, by name.
        assertEquals(listOf("Exam"), users.pullDayEvent(login.member)!!.map { it.eventName })
    }

    @Test
    fun historyServerCallsParseIntoTheAppModels() = runBlocking {
        val repository = GlobalContext.get().get<DayEventRepository>()
        val history = repository.getHistoryInToday("10", "1")!!
        assertTrue(history.success)
        // Dates are compared from index 5 to 10, the month-day part: "1949-10-01".substring(5, 10)
        // is "10-01".
        assertTrue(history.data.isNotEmpty() && history.data.all { it.date.substring(5, 10) == "10-01" })
        assertTrue(repository.getKnowledge()!!.content.isNotEmpty())
        // Every icon path starts with the stub server's URL.
        assertTrue(repository.getCategoryIcon()!!.all { it.path.startsWith(server.url()) })
        assertTrue(repository.fetchNextHoliday()!!.isNotEmpty())

        // A failing server reads as no data, not as an error.
        server.setFailing(true)
        assertEquals(null, repository.getKnowledge())
    }
}
