/*
 * Checks DateDiffViewModel's two computations directly, then the calculator screen end to end. The
 * days and shiftMonths helpers set the view model's inputs, call the compute method and read the
 * LiveData value straight after, so both computations set it on the calling thread. The screen
 * test shows the app's nav graph in a HostActivity, switches MainFragment to the mine tab, opens
 * the calculator from it, picks both dates through the DatePickerDialog and reads the screen's
 * fields. Only that test starts a StubBackend, which tearDown stops if present.
 */
package com.meldetro.history

import android.content.DialogInterface
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import app.calendar.CalendarUtils
import com.common.picker.DatePickerDialog
import com.meldetro.history.ui.module.calc.DateDiffCalcFragment
import com.meldetro.history.ui.module.main.MainFragment
import com.meldetro.history.ui.module.mine.MineFragment
import date.diff.calc.DateDiffViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config

/** The date calculator's two computations. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DateCalcTest {

    /**
     * Months are 1-based: millis(2024, 1, 31) shifted by one month gives 2024-02-29, so month 1 is
     * January.
     */
    private fun millis(y: Int, m: Int, d: Int) = CalendarUtils.toMillis(Triple(y, m, d))

    private fun days(from: Long, to: Long): Int = DateDiffViewModel().run {
        startTime = from
        endTime = to
        computeDiffDays()
        // Read with !! right after computing, so the test fails at once if nothing was set.
        diffDaysLive.value!!
    }

    /**
     * The result millis are formatted as yyyy-MM-dd so the test compares plain date strings.
     */
    private fun shiftMonths(base: Long, months: Int, back: Boolean): String = DateDiffViewModel().run {
        baseTime = base
        shift = months
        isMinus = back
        timeTypePosition = 2
        computeShiftResult()
        CalendarUtils.formatMillis(shiftResultLive.value!!, "yyyy-MM-dd")
    }

    @Test
    fun daysBetweenAcrossYearEndAndLeapDay() {
        // Dec 30 to Jan 2 counts 3 days; Feb 28 to Mar 1 is 2 days in leap 2024 and 1 in 2023; an
        // end before the start gives a negative count, -366 across leap 2024.
        assertEquals(3, days(millis(2023, 12, 30), millis(2024, 1, 2)))
        assertEquals(2, days(millis(2024, 2, 28), millis(2024, 3, 1)))
        assertEquals(1, days(millis(2023, 2, 28), millis(2023, 3, 1)))
        assertEquals(-366, days(millis(2025, 1, 1), millis(2024, 1, 1)))
    }

    @Test
    fun monthShiftFromThe31stStopsAtMonthEnd() {
        // Shifting from the 31st lands on the target month's last day: Jan 31 plus one month gives
        // Feb 29 in 2024 and Feb 28 in 2023, and Dec 31 minus three months gives Sep 30.
        assertEquals("2024-02-29", shiftMonths(millis(2024, 1, 31), 1, back = false))
        assertEquals("2023-02-28", shiftMonths(millis(2023, 1, 31), 1, back = false))
        assertEquals("2024-02-29", shiftMonths(millis(2024, 3, 31), 1, back = true))
        assertEquals("2023-09-30", shiftMonths(millis(2023, 12, 31), 3, back = true))
    }

    /**
     * Null unless the screen test ran, so tearDown only stops a backend that was made.
     */
    private var backend: StubBackend? = null

    @After
    fun tearDown() { backend?.stop() }

    /** Picks y-m-d in the date picker the click opened and confirms it. */
    private fun pick(y: Int, m: Int, d: Int) {
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // pick takes 1-based months like millis and passes m - 1 to updateDate.
        dialog.updateDate(y, m - 1, d)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling lets the picked date reach the calculator's fields before the next step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun calculatorFromTheMineTabShowsTheDaysBetweenThePickedDates() {
        backend = StubBackend()
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The app's own graph, whose start destination is MainFragment, as the cast below expects.
        val host = NavHostFragment.create(com.common.library.R.xml.nav_graph)
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        val main = host.childFragmentManager.primaryNavigationFragment as MainFragment
        // Selecting the bottom navigation item shows MineFragment as a child of MainFragment;
        // single() fails if there is none or more than one.
        main.binding.navigation.selectedItemId = R.id.navigation_mine
        shadowOf(Looper.getMainLooper()).idle()
        val mine = main.childFragmentManager.fragments.filterIsInstance<MineFragment>().single()
        mine.requireView().findViewById<android.view.View>(R.id.rl_calc).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The calculator opens on the outer host's graph, not inside MainFragment's children.
        val calc = host.childFragmentManager.primaryNavigationFragment as DateDiffCalcFragment
        assertEquals("0", calc.binding.tvDays.text.toString())
        calc.binding.tvStartDiff.performClick()
        pick(2024, 1, 1)
        calc.binding.tvEndDiff.performClick()
        pick(2024, 12, 31)
        assertEquals("2024-01-01", calc.binding.tvStartDiff.text.toString())
        assertEquals("2024-12-31", calc.binding.tvEndDiff.text.toString())
        // Jan 1 to Dec 31 of leap 2024 is 365 days, matching what the days helper computes.
        assertEquals("365", calc.binding.tvDays.text.toString())
        // A shift too long for a number resets the field instead of stopping the screen.
        calc.binding.editNumber.setText("99999999999999999999")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("0", calc.binding.editNumber.text.toString())
    }
}
