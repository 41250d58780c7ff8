/*
 * Puts a new in-memory Room database and a HistoryApi built on a StubServer into Koin for each
 * test. View models that pull their repositories from Koin then run against both.
 */
package com.meldetro.history.events

import android.app.Application
import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.event.repository.DataBaseRepository
import app.event.repository.DayEventRepository
import com.meldetro.history.data.api.HistoryApi
import com.meldetro.history.data.db.database.AppDataBase
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.junit.rules.ExternalResource
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.server.StubServer

/**
 * The pieces the event screens ask Koin for, over an in-memory database and the stand-in server,
 * started before each test and stopped after it (a JUnit rule).
 */
class EventsKoin : ExternalResource() {
    private lateinit var server: StubServer

    override fun before() {
        // Port 0 lets the server take any free port, and url() then supplies the base URL for
        // Retrofit.
        server = StubServer.start(0)
        val context = ApplicationProvider.getApplicationContext<Application>()
        // allowMainThreadQueries lets DAO calls made on the test thread, or on the main looper,
        // reach the database without a background thread.
        val database = Room.inMemoryDatabaseBuilder(context, AppDataBase::class.java).allowMainThreadQueries().build()
        val historyApi = Retrofit.Builder().baseUrl(server.url())
            .addConverterFactory(GsonConverterFactory.create()).build().create(HistoryApi::class.java)
        // Koin refuses to start while a context is already running, so after() must stop it before
        // the next test's before().
        startKoin {
            modules(module {
                single<Context> { context }
                single { database }
                // Both repositories share the one event DAO from this database, so rows written
                // through one can be read through the other.
                single { DayEventRepository(historyApi, database.getEventDao()) }
                single { DataBaseRepository(database.getWidgetDao(), database.getEventDao()) }
            })
        }
    }

    override fun after() {
        // Stopping Koin clears the global context, so the next test's startKoin can register fresh
        // instances.
        stopKoin()
        server.stop()
    }
}
