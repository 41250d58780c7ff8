/*
 * Exercises DayEventDetailViewModel on one saved event: setting a new background picture with
 * white text, and deleting the event from the detail. Both tests save the event first and get its
 * id through DayEventViewModel. The delete test also listens on ActivitySubjectImpl for the notice
 * the detail sends when it closes.
 */
package com.meldetro.history.events

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import app.dayevent.DayEventViewModel
import app.entity.DayEventEntry
import app.event.add.AddEventViewModel
import app.event.add.SaveEventLambda
import com.common.observer.ActivitySubjectImpl
import eventdetail.DayEventDetailViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventsDetailTest {
    @get:Rule
    val koin = EventsKoin()

    /**
     * Saves a yearly event in category 1 and returns the single row the grid shows. The detail
     * view model then loads that row's eventId.
     */
    private fun savedEvent(): DayEventEntry {
        runBlocking { SaveEventLambda(this, AddEventViewModel(), DayEventEntry("wedding", "2019-06-01", "1|y", 1)).invokeSuspend() }
        return DayEventViewModel().apply { getData() }.events.awaitValue().single()
    }

    @Test
    fun aNewBackgroundIsStoredAsTheEventsPictureAndWhiteTextIsKept() {
        val saved = savedEvent()
        val detail = DayEventDetailViewModel().apply { dayEventId = saved.eventId }
        // loadEventDetail is awaited, so dayEvent holds the event before updateEvent and the
        // background change act on it.
        runBlocking { detail.loadEventDetail() }
        assertEquals("wedding", detail.dayEvent.value!!.name)

        // updateEvent(true) runs before the save, and the stored event is later expected to have
        // isWhite true.
        detail.updateEvent(true)
        // A solid 40 by 20 bitmap is enough for the view model to write out as a file.
        val picture = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        runBlocking { detail.changeBgAndSave(picture) }

        // The home grid reads the picture back from the saved event.
        val shown = DayEventViewModel().apply { getData() }.events.awaitValue().single()
        // bgPath holds a URI string, and its path part must name a file that exists on disk.
        assertTrue(File(Uri.parse(shown.bgPath).path!!).exists())
        assertEquals(true, shown.isWhite)
    }

    @Test
    fun deletingFromTheDetailClosesItAndEmptiesTheHomeGrid() {
        val saved = savedEvent()
        val detail = DayEventDetailViewModel().apply { dayEventId = saved.eventId }
        val closed = mutableListOf<String>()
        // Records each filter the observer is called with. filter is dereferenced with !!, so a
        // null filter fails the test.
        val observer = object : ActivitySubjectImpl.Observer {
            override fun onNext(t: Any?, filter: String?) { closed.add(filter!!) }
        }
        ActivitySubjectImpl.getInstance().registerObserver(observer, "com.data.history")
        // awaitValue waits until dayEvent has been posted, so removeDayEvent acts on a loaded
        // event.
        detail.loadDayEvent()
        detail.dayEvent.awaitValue()
        detail.removeDayEvent()
        val grid = DayEventViewModel().apply { getData() }
        // The main looper is polled through the grid's LiveData until the close notice has
        // arrived. The value returned is not used.
        grid.events.awaitValue { closed.isNotEmpty() }
        assertEquals(listOf("com.data.history"), closed)
        assertEquals(emptyList<DayEventEntry>(), DayEventViewModel().apply { getData() }.events.awaitValue())
        // ActivitySubjectImpl comes from getInstance and outlives the test, so the observer is
        // removed.
        ActivitySubjectImpl.getInstance().removeObserver(observer, "com.data.history")
    }
}
