/*
 * Runs the account sync end to end against a StubBackend. The test registers, logs in, creates a
 * category and an event, then syncs. It then wipes the local database and stored user, restarts
 * Koin, logs in again and syncs. It expects the same event and category to come back. Restarting
 * Koin in reinstall makes the repositories get rebuilt on the emptied storage.
 */
package com.meldetro.history

import android.content.Context
import app.calendar.calc.SyncDataCoroutine
import app.entity.DayEventEntry
import app.event.repository.DayEventRepository
import app.event.repository.UserRepository
import app.login.LoginViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StubServer

/** The account sync: what one install pushes, another pulls after login. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AccountSyncTest {

    private val backend = StubBackend()
    private val email = "eve@example.com"

    @After
    fun tearDown() = backend.stop()

    private val events get() = GlobalContext.get().get<DayEventRepository>()

    /**
     * Uses the password given at registration; the second value of the returned pair is the
     * success flag.
     */
    private fun login() = runBlocking { assertTrue(LoginViewModel().login(email, "secret1").second) }

    /** The sync the app runs at start (and after login): pull, push, next holidays. */
    private fun sync() {
        var done = false
        // The sync runs on GlobalScope and sets done only after it returns; await, given a label
        // and a condition, waits until done is true.
        GlobalScope.launch { SyncDataCoroutine.sync(backend.app); done = true }
        await("the sync") { done }
    }

    /** A fresh install: no database, no stored user. */
    private fun reinstall() {
        // Koin is stopped before the database file is deleted, so the next startKoin builds new
        // instances on the empty storage.
        stopKoin()
        backend.app.deleteDatabase("day_event.db")
        backend.app.getSharedPreferences("_user", Context.MODE_PRIVATE).edit().clear().commit()
        startKoin { androidContext(backend.app); modules(specialModule) }
    }

    @Test
    fun eventsPushedFromOneInstallArePulledByAnotherAfterLogin() {
        runBlocking {
            val users = GlobalContext.get().get<UserRepository>()
            users.sendCode(email, 1)
            // StubServer.lastCode returns the code the stub recorded for this address, which
            // registration then needs.
            assertTrue(users.register(email, StubServer.lastCode(email)!!, "secret1", "")!!.success)
        }
        login()
        runBlocking {
            events.saveCategory("Family", backend.server.url() + "static/pic/category/love.webp")
            val family = events.getAllCategory(false)!!.first { it.name == "Family" }
            events.saveOrUpdateDayEvent(DayEventEntry("Mum's birthday", "2020-05-17", "", family.categoryId))
        }
        sync()

        reinstall()
        // Before logging in again, the fresh install holds no events at all.
        assertEquals(emptyList<String>(), runBlocking { events.getAllDayEvent() }.orEmpty().map { it.name })
        login()
        sync()
        val pulled = runBlocking { events.getAllDayEvent() }.orEmpty().filter { it.name == "Mum's birthday" }
        assertEquals(listOf("2020-05-17"), pulled.map { it.date })
        // Icons are compared by path only, so the stub server's host and port do not matter.
        val family = runBlocking { events.getAllCategory(false) }.orEmpty().filter { it.name == "Family" }
        // The icon comes back as a URL to the same file under the category path.
        assertEquals(listOf("/static/pic/category/love.webp"), family.map { java.net.URI(it.icon).path })
    }
}
