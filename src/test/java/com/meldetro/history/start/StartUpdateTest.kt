/*
 * Checks the update flow that follows consent. Consent is stored before each start. MainActivity
 * then binds the update service prepared by StartRun, which queries the local HTTP server. One
 * test accepts the offered update and expects the download to reach 100 and an install intent.
 * Another sets the latest version to 1 and expects the service to stop itself without a dialog.
 * The third makes the server fail the download, then retries it from the notification's broadcast
 * intent. The update dialog is recognised by its confirm button.
 */
package com.meldetro.history.start

import android.app.NotificationManager
import android.content.Context
import android.widget.ProgressBar
import android.widget.TextView
import com.common.update.R
import com.meldetro.history.ui.module.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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

/** The update check runs after consent (accepted before these starts) against the stand-in server; the app is version 1. */
@RunWith(RobolectricTestRunner::class)
class StartUpdateTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StartRun.startServer()
        // Consent has to be stored before the activity starts, since the update check runs only
        // after consent.
        StartRun.acceptPrivacyBefore()
    }

    @After
    fun tearDown() {
        server.stop()
        stopKoin()
    }

    /**
     * Only a showing latest dialog that contains tv_confirm counts, so the consent dialog and
     * other dialogs are ignored.
     */
    private fun updateDialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<TextView>(R.id.tv_confirm) != null }

    @Test
    fun newerVersionIsOfferedDownloadedAndHandedToTheInstaller() {
        StartRun.prepareApp()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dialog = StartRun.idleUntil { updateDialog() }!!
        assertEquals("New version", dialog.findViewById<TextView>(R.id.tv_title)!!.text.toString())

        dialog.findViewById<TextView>(R.id.tv_confirm)!!.performClick()
        // Waits for the install request the activity starts for a result once the download
        // completes.
        val install = StartRun.idleUntil { shadowOf(activity).nextStartedActivityForResult }!!.intent
        assertEquals(100, dialog.findViewById<ProgressBar>(R.id.pro_progress)!!.progress)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The package URI must carry the app's FileProvider authority.
        assertEquals("com.meldetro.history.fileProvider", install.data!!.authority)
    }

    @Test
    fun sameVersionStaysQuiet() {
        // Set before prepareApp and the activity start, so the very first check already sees
        // version 1.
        server.setLatestVersion(1)
        val service = StartRun.prepareApp()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // isStoppedBySelf turns true only once the service stops itself; takeIf turns false into
        // null so idleUntil keeps waiting.
        assertNotNull(StartRun.idleUntil { shadowOf(service).isStoppedBySelf.takeIf { it } })
        assertNull(updateDialog())
    }

    @Test
    fun aFailedDownloadIsRetriedFromItsNotification() {
        StartRun.prepareApp()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val dialog = StartRun.idleUntil { updateDialog() }!!
        // Failing is switched on only after the dialog shows, so the version check has already
        // succeeded and only the download fails.
        server.setFailing(true)
        dialog.findViewById<TextView>(R.id.tv_confirm)!!.performClick()
        val notifications = shadowOf(activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Waits for the notification with this id to carry a broadcast content intent, the form it
        // takes once the download has failed.
        val failed = StartRun.idleUntil { notifications.getNotification(-1049608254)?.takeIf { it.contentIntent?.isBroadcast == true } }!!

        server.setFailing(false)
        // With the server working again, sending the notification's broadcast restarts the
        // download, which must end in an install request.
        failed.contentIntent.send()
        val install = StartRun.idleUntil { shadowOf(activity).nextStartedActivityForResult }!!.intent
        assertEquals("application/vnd.android.package-archive", install.type)
    }
}
