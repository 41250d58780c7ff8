/*
 * Drives MainActivity's first start under Robolectric and checks the privacy consent dialog. It
 * shows once, and after it is accepted a second activity does not bring it back. Cancelling it
 * finishes the activity, and a link in its text opens the web screen. setUp starts the HTTP server
 * and prepares the app through StartRun. tearDown stops both the server and Koin, so the next
 * test's application can start Koin again. Dialogs are found through ShadowDialog's record of
 * shown dialogs, filtered to DialogPrivacy.
 */
package com.meldetro.history.start

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.navigation.Navigation
import com.meldetro.history.R
import com.meldetro.history.data.api.ServerConfig
import locale.LocaleUtils
import com.common.policy.DialogPrivacy
import com.meldetro.history.ui.module.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class StartPolicyTest {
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

    /**
     * ShadowDialog keeps every dialog shown during the test, including dismissed ones, so this
     * list counts dialogs ever shown, not only the visible ones.
     */
    private fun privacyDialogs() = ShadowDialog.getShownDialogs().filterIsInstance<DialogPrivacy>()

    @Test
    fun privacyDialogShowsOnFirstStartAndNotAfterAccepting() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // single() fails the test unless the first start showed exactly one privacy dialog.
        val dialog = privacyDialogs().single()
        assertTrue(dialog.isShowing)
        dialog.findViewById<TextView>(com.common.policy.R.id.tv_ok).performClick()
        assertFalse(dialog.isShowing)

        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Still one after a second activity starts: the accepted consent kept a new dialog from
        // being shown, and the activity stays open.
        assertEquals(1, privacyDialogs().size)
        assertFalse(again.isFinishing)
    }

    @Test
    fun cancelFinishesTheActivity() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Tapping cancel on the consent dialog must finish the activity.
        privacyDialogs().single().findViewById<TextView>(com.common.policy.R.id.tv_cancel).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aLinkOpensTheWebScreenWithItsUrlAndTheDialogComesBack() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dialog = privacyDialogs().single()
        val text = dialog.findViewById<TextView>(com.common.policy.R.id.edit_input)!!
        (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java).first().onClick(text)
        // Runs pending main-looper work, so anything the span's click posted has happened before
        // the destination is read.
        shadowOf(Looper.getMainLooper()).idle()

        val nav = Navigation.findNavController(activity, R.id.nav_host_fragment_main)
        assertEquals(R.id.WebCommonFragment, nav.currentDestination!!.id)
        // The expected url joins the configured server's agreement path with the activity's
        // current language, so the check follows whatever locale the test runs under.
        val url = ServerConfig.url("api/app/agreement?lang=" + LocaleUtils.getLanguage(activity))
        assertEquals(url, nav.currentBackStackEntry!!.arguments!!.getString("url"))
        assertFalse(dialog.isShowing)
        // Leaving the web screen must show the dialog again, so consent still has to be answered.
        nav.popBackStack()
        assertTrue(dialog.isShowing)
    }
}
