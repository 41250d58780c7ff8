/*
 * Saves events through AddEventViewModel and SaveEventLambda, then reads them back the way the
 * home grid does, through DayEventViewModel. The first test checks the day counts of a solar and a
 * lunar yearly event, both in the view model and as text in DayEventAdapter's cells. The second
 * test edits an event in place and then deletes it. Each test starts from EventsKoin's empty
 * in-memory database, so single() on the grid sees only the rows saved in that test.
 */
package com.meldetro.history.events

import android.app.Application
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.dayevent.DayEventAdapter
import app.dayevent.DayEventViewModel
import app.entity.DayEventEntry
import app.event.add.AddEventViewModel
import app.event.add.DeleteEventLambda
import app.event.add.GetDayEventLambda
import app.event.add.SaveEventLambda
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.temporal.ChronoUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventsDayEventTest {
    @get:Rule
    val koin = EventsKoin()

    /**
     * Every save goes into category 1 and must report true. runBlocking makes the save finish
     * before the helper returns.
     */
    private fun save(viewModel: AddEventViewModel, name: String, date: String, repeat: String, lunar: Boolean) = runBlocking {
        val entry = DayEventEntry(name, date, repeat, 1).apply { isShowLunar = lunar }
        assertEquals(true, SaveEventLambda(this, viewModel, entry).invokeSuspend())
    }

    /**
     * A new view model per call makes each read go to the database.
     */
    private fun homeGrid() = DayEventViewModel().apply { getData() }.events.awaitValue()

    @Test
    fun solarAndLunarEventsWithARepeatShowOnTheHomeGridWithTheirDayCounts() {
        // The dates depend on the day of the run, so the expected counts are computed rather than
        // fixed.
        val today = LocalDate.now()
        val viewModel = AddEventViewModel()
        // Yearly, ten days from now.
        save(viewModel, "solar", today.minusYears(1).plusDays(10).toString(), "1|y", false)
        // Yearly on lunar 8/15 (Mid-Autumn), first held on 2025-10-06.
        save(viewModel, "lunar", "2025-10-06", "1|y", true)

        val events = homeGrid()
        val byName = events.associateBy { it.name }
        // Days still to go count negative.
        assertEquals(-10L, byName.getValue("solar").daysLeft)
        // The first listed date on or after today is the expected next occurrence. first throws if
        // every date lies before today.
        val midAutumn = listOf("2026-09-25", "2027-09-15", "2028-10-03", "2029-09-22", "2030-09-12")
            .map(LocalDate::parse).first { !it.isBefore(today) }
        // For example, on 2026-09-20 midAutumn is 2026-09-25, so lunarDays is 5, daysLeft is
        // expected to be -5 and the cell to read "5".
        val lunarDays = ChronoUnit.DAYS.between(today, midAutumn)
        assertEquals(-lunarDays, byName.getValue("lunar").daysLeft)

        // The grid cells show the count without its sign.
        val adapter = DayEventAdapter()
        val grid = RecyclerView(ApplicationProvider.getApplicationContext())
        // A RecyclerView with a layout manager gives onCreateViewHolder a real parent and context,
        // so cells can be created without a window.
        grid.layoutManager = GridLayoutManager(grid.context, 2)
        grid.adapter = adapter
        adapter.setNewInstance(events.toMutableList())
        // Each position is created and bound by hand in list order, so shown lines up index by
        // index with events.
        val shown = events.indices.map { position ->
            val holder = adapter.onCreateViewHolder(grid, adapter.getItemViewType(position))
            adapter.onBindViewHolder(holder, position)
            holder.binding.tvDay.text.toString()
        }
        // The expected texts are built in the same order as events: solar reads 10 and the lunar
        // event reads lunarDays.
        assertEquals(events.map { if (it.name == "solar") "10" else "$lunarDays" }, shown)
    }

    @Test
    fun anEventIsEditedAndDeleted() {
        val viewModel = AddEventViewModel()
        // The empty repeat string makes this a one-off event.
        save(viewModel, "trip", "2020-05-01", "", false)
        val saved = homeGrid().single()

        // The edit screen loads the event by its id, and saving keeps its row.
        val editor = AddEventViewModel().apply { dayEventId = saved.eventId }
        runBlocking { GetDayEventLambda(editor).invokeSuspend() }
        val loaded = editor.eventData.value!!
        assertEquals("trip", loaded.name)
        // The loaded entry keeps its eventId, so saving it again is expected to update the row
        // instead of inserting one. The single() and the id check below confirm that.
        loaded.name = "journey"
        loaded.repeat = "1|y"
        runBlocking { assertEquals(true, SaveEventLambda(this, editor, loaded).invokeSuspend()) }
        val edited = homeGrid().single()
        assertEquals(saved.eventId, edited.eventId)
        assertEquals("journey", edited.name)
        assertEquals("1|y", edited.repeat)

        // Delete is soft: the row stays, the home grid no longer shows it.
        runBlocking { assertEquals(true, DeleteEventLambda(editor, edited).invokeSuspend()) }
        assertEquals(emptyList<DayEventEntry>(), homeGrid())
    }
}
