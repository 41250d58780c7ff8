/*
 * Exercises DayEventRepository on the database that specialModule builds, with Koin started before
 * each test and the database closed and Koin stopped after. The first test checks that a fresh
 * database is seeded with two system categories whose names are the localized work and life
 * strings. The second adds a category and an event, reads them back through the repository's
 * lookups and counts, then checks that deleting is a soft delete.
 */
package com.meldetro.history.data

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.entity.DayEventEntry
import app.event.repository.DayEventRepository
import com.meldetro.history.R
import com.meldetro.history.data.db.database.AppDataBase
import com.meldetro.history.specialModule
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataRepositoryTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun startKoinWithAppModules() {
        startKoin { androidContext(context); modules(specialModule) }
    }

    @After
    fun stop() {
        // Closing before stopKoin releases the database before the next test's Koin opens a new
        // one.
        GlobalContext.get().get<AppDataBase>().close()
        stopKoin()
    }

    @Test
    fun emptyDatabaseSeedsTheTwoSystemCategoriesLocalized() = runBlocking {
        val categories = GlobalContext.get().get<DayEventRepository>().getAllCategory(true)!!
        // The names must match these two strings exactly and in this order.
        assertEquals(listOf(context.getString(R.string.work), context.getString(R.string.life)), categories.map { it.name })
        assertTrue(categories.all { it.isSystem })
    }

    @Test
    fun categoryAndDayEventSavedAndReadBack() = runBlocking {
        val repository = GlobalContext.get().get<DayEventRepository>()
        repository.addCategory("Travel", "https://media.example/static/pic/category/date1.webp")
        // The category id is taken from the listing, and single fails if the name appears zero or
        // several times.
        val travel = repository.getAllCategory(false)!!.single { it.name == "Travel" }
        assertEquals("Travel", repository.getCategory(travel.categoryId)!!.name)

        repository.saveOrUpdateDayEvent(DayEventEntry("Trip", "2099-05-01", "", travel.categoryId))
        val saved = repository.getDayEvents(travel.categoryId)!!.single()
        assertEquals("Trip", saved.name)
        assertEquals("2099-05-01", saved.date)
        assertEquals(saved.eventId, repository.getDayEventDetail(saved.eventId)!!.eventId)
        // getCategoryMixInfo counts one event for the new category.
        assertEquals(1, repository.getCategoryMixInfo()!!.single { it.id == travel.categoryId }.count)

        // Deleting is a soft delete: the row stays, the index and the count leave it out.
        repository.deleteDayEvent(saved)
        assertTrue(repository.getIndexDayEvents()!!.none { it.eventId == saved.eventId })
        assertEquals(0, repository.getCategoryMixInfo()!!.single { it.id == travel.categoryId }.count)
        // checkSameHoliday still finds the deleted row by name and date.
        assertEquals(saved.eventId, repository.checkSameHoliday("Trip", "2099-05-01")!!.eventId)
    }
}
