/*
 * Checks that the ColorPickerView inside ColorPickerDialog turns a touch position into a colour
 * and hands it to the dialog's callback. The view is laid out by hand at 360 by 200 pixels, so
 * each touch coordinate falls on a known point of the palette. The callback collects every
 * reported colour in order.
 */
package com.meldetro.history.events

import android.app.Application
import android.graphics.Color
import android.os.SystemClock
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import app.event.ColorPickerDialog
import com.meldetro.history.R
import com.widget.container.ui.view.ColorPickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventsColorPickerTest {

    @Test
    fun touchingThePaletteReportsTheColourUnderTheFinger() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.setTheme(R.style.Theme_TestStock)
        val picked = mutableListOf<Int>()
        // The lambda appends colours in the order they are reported, so picked[0] comes from the
        // DOWN event and picked[1] from the UP event.
        val dialog = ColorPickerDialog(activity) { picked.add(it) }
        dialog.show()
        val picker = dialog.findViewById<ColorPickerView>(R.id.color_picker)
        assertNotNull(picker)
        // The view is not drawn by a real window, so layout is forced here. At 360 wide, x 359 is
        // the last pixel column and y 100 is half of 200.
        picker!!.layout(0, 0, 360, 200)
        val time = SystemClock.uptimeMillis()
        // The left edge half way down is pure red; the right end of the top row is white.
        picker.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 0f, 100f, 0))
        picker.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 359f, 0f, 0))
        assertEquals(Color.RED, picked[0])
        assertEquals(Color.WHITE, picked[1])
    }
}
