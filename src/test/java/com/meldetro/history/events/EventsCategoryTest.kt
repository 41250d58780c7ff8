/*
 * Drives the category view models and the choose-category fragment directly under Robolectric,
 * with EventsKoin supplying an in-memory database and a StubServer for each test. The first test
 * walks one category through adding, renaming, counting its events, listing them in the detail and
 * deleting it. After each step it re-reads the list through categories(). The second test checks
 * which row the choose screen marks as selected. The third clicks a row of ChoiceCategoryFragment
 * and catches what it publishes through ActivitySubjectImpl.
 */
package com.meldetro.history.events

import android.app.Application
import app.category.ui.AddCategoryViewModel
import app.category.ui2.CategoryViewModel
import app.category.ui3.CategoryDetailViewModel
import app.dayevent.DayEventViewModel
import app.entity.DayEventEntry
import app.event.add.AddEventViewModel
import app.event.add.SaveEventLambda
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import choicecategory.ChoiceCategoryViewModel
import com.common.observer.ActivitySubjectImpl
import com.meldetro.history.R
import com.meldetro.history.data.member.SelectCategoryEntry
import com.meldetro.history.ui.module.category.choice.ChoiceCategoryFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventsCategoryTest {
    /**
     * JUnit reads rules from public fields or methods, so the annotation targets the property's
     * getter. The rule builds a new database, server and Koin context around every test, so the
     * seeded count of two holds at each test's start.
     */
    @get:Rule
    val koin = EventsKoin()

    /**
     * A new CategoryViewModel per call makes every read go back to the database rather than reuse
     * an earlier LiveData. awaitValue polls past the initial null until getData has posted a list.
     */
    private fun categories() = CategoryViewModel().apply { getData() }.categoryData.awaitValue { it != null }!!

    @Test
    fun aCategoryIsAddedWithAServerIconEditedAndDeletedWithItsEvents() {
        // The two system categories are seeded on first use.
        assertEquals(2, categories().size)

        val adding = AddCategoryViewModel()
        // loadIcons is awaited first, since icons.value is dereferenced with !! on the next line.
        runBlocking { adding.loadIcons() }
        val icons = adding.icons.value!!
        assertTrue(icons.isNotEmpty())
        runBlocking { adding.save(icons[0].path, "Trips") }
        // single fails if the save wrote no row with this name or more than one.
        val trips = categories().single { it.name == "Trips" }
        assertEquals(icons[0].path, trips.icon)

        // Editing loads the category by its id and renames it in place.
        val editing = AddCategoryViewModel().apply { selectedIconId = trips.id }
        runBlocking { editing.loadIcons() }
        assertEquals("Trips", editing.editingCategoryData.value!!.name)
        runBlocking { editing.save(icons.last().path, "Journeys") }
        // The row is looked up by id, not by name, so the check shows the row was renamed rather
        // than a second one added.
        val journeys = categories().single { it.id == trips.id }
        assertEquals("Journeys", journeys.name)

        // Two events in it: the list counts them, the detail shows them.
        val events = AddEventViewModel()
        runBlocking {
            // Each SaveEventLambda gets the runBlocking scope and is invoked directly, so both
            // saves finish before the count is read.
            SaveEventLambda(this, events, DayEventEntry("Rome", "2020-03-01", "1|y", journeys.id)).invokeSuspend()
            SaveEventLambda(this, events, DayEventEntry("Oslo", "2021-07-01", "1|y", journeys.id)).invokeSuspend()
        }
        // count is read from a freshly loaded list, so it reflects the two rows just written.
        assertEquals(2, categories().single { it.id == journeys.id }.count)
        val detail = CategoryDetailViewModel().apply { categoryInfo = journeys; getData(journeys.id) }
        // The names are compared as a set, so the order in which the detail lists the events does
        // not matter.
        assertEquals(setOf("Rome", "Oslo"), detail.data.awaitValue().map { it.name }.toSet())

        // Deleting the category takes its events with it.
        runBlocking { editing.delete() }
        assertFalse(categories().any { it.id == journeys.id })
        // The home grid is read through DayEventViewModel to show that both events left along with
        // the category.
        assertEquals(emptyList<String>(), DayEventViewModel().apply { getData() }.events.awaitValue().map { it.name })
    }

    @Test
    fun theChooseScreenChecksTheCategoryOfTheEvent() {
        // With no categoryId set, the view model lists the categories unselected, and the id of
        // the second entry is taken from it.
        val first = ChoiceCategoryViewModel().apply { loadCategories() }.result.awaitValue { it != null }!!
        val second = first[1].entry.categoryId
        // With categoryId set before loading, the same two rows are expected, with only the second
        // one having isSelect true.
        val choosing = ChoiceCategoryViewModel().apply { categoryId = second; loadCategories() }
        val shown = choosing.result.awaitValue { it != null }!!
        assertEquals(listOf(false, true), shown.map { it.isSelect })

        // The add-event screen then loads the chosen category.
        val adding = AddEventViewModel().apply { requestedCategoryId = second }
        // requestedCategoryId alone is expected to make getCategory return that category's entry.
        assertEquals(second, runBlocking { adding.getCategory() }!!.categoryId)
    }

    @Test
    fun pickingACategoryOnTheChooseScreenSendsItBack() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_TestStock)
        val fragment = ChoiceCategoryFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The plain AppCompatActivity has no navigation graph, so a NavController is attached to
        // the fragment's root view by hand.
        Navigation.setViewNavController(fragment.requireView(), NavController(activity))
        // onResume is called directly, and the test then waits on result for the list it leads the
        // view model to load.
        fragment.onResume()
        val shown = fragment.viewModel.result.awaitValue { it != null }!!
        // Idling the main looper lets the adapter take the list before a row is clicked.
        shadowOf(Looper.getMainLooper()).idle()

        val picked = mutableListOf<Any?>()
        val observer = object : ActivitySubjectImpl.Observer {
            override fun onNext(t: Any?, filter: String?) { picked.add(t) }
        }
        // The observer is registered under the same filter string the click is expected to publish
        // on. It is removed right after, so it does not stay in the shared singleton.
        ActivitySubjectImpl.getInstance().registerObserver(observer, "com.select.category")
        fragment.adapter.getOnItemClickListener()!!.onItemClick(fragment.adapter, fragment.requireView(), 1)
        ActivitySubjectImpl.getInstance().removeObserver(observer, "com.select.category")

        // picked.single() fails if the click published nothing or published more than once.
        assertEquals(shown[1].entry.categoryId, (picked.single() as SelectCategoryEntry).entry.categoryId)
    }
}
