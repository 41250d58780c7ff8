/*
 * Starts the real App through StartRun, which starts a StubServer and prepares the app, and checks
 * MainActivity's launch and the daily sync. startAndAwaitSync resets the WidgetPingState flags,
 * subscribes to "refresh.day.event" on ActivitySubjectImpl and waits until it fires, so the
 * assertions see the state after the sync. One test checks that a logged-out start fills the home
 * grid with holidays and shows no toast. Another logs a user in through the repositories, has the
 * server expire its tokens, then checks that the start shows the token-expired toast and clears
 * the stored user. tearDown stops the server and Koin.
 */
package com.meldetro.history

import android.app.Application
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.event.repository.UserRepository
import app.login.LoginViewModel
import com.common.observer.ActivitySubjectImpl
import com.meldetro.history.start.StartRun
import com.meldetro.history.ui.module.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import ping.WidgetPingState
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StartRun.startServer()
        StartRun.prepareApp()
    }

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    @Test
    fun appStartsKoinAndMainActivityShowsActivityMain() {
        // No application is named in @Config here, so Robolectric builds the manifest's
        // application, which the test expects to be App and to have started Koin.
        assertTrue(ApplicationProvider.getApplicationContext<Application>() is App)
        assertTrue(GlobalContext.getOrNull() != null)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(activity.findViewById<View>(R.id.nav_host_fragment_main).isShown)
    }

    /** Starts MainActivity on the day's first start and waits for the daily sync's closing "refresh.day.event". */
    private fun startAndAwaitSync(): MainActivity {
        // A new process: the ping flags live as long as the JVM, which Robolectric keeps between tests.
        WidgetPingState.started = false
        WidgetPingState.done = false
        var refreshed = false
        // The observer only sets the flag; await polls it while idling the looper that delivers
        // the notification.
        ActivitySubjectImpl.getInstance().registerObserver({ _, _ -> refreshed = true }, "refresh.day.event")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        await("the daily sync") { refreshed }
        return activity
    }

    @Test
    fun loggedOutStartRefreshesHolidaysWithoutAnExpiredLoginToast() {
        val activity = startAndAwaitSync()
        await("the home grid's holidays") { (activity.findViewById<RecyclerView>(R.id.listview).adapter?.itemCount ?: 0) > 0 }
        // assertNull holds only if no toast at all was shown during the start.
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun storedUserWhoseTokenExpiredIsToldAndLoggedOut() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The user is made and logged in through UserRepository and LoginViewModel rather than the
        // screens; the test needs login's second value to be true.
        runBlocking {
            val users = GlobalContext.get().get<UserRepository>()
            users.sendCode("kim@example.com", 1)
            users.register("kim@example.com", StubServer.lastCode("kim@example.com")!!, "secret1", "")
            assertTrue(LoginViewModel().login("kim@example.com", "secret1").second)
        }
        // From here on the token stored by the login above no longer works on the server.
        server.expireTokens()
        startAndAwaitSync()
        assertEquals(app.getString(R.string.token_expire), ShadowToast.getTextOfLatestToast())
        // The default is null, so "" shows the entry was written empty rather than removed.
        assertEquals("", app.getSharedPreferences("_user", Context.MODE_PRIVATE).getString("_json", null))
    }
}
