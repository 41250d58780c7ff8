/*
 * Runs a full app start inside one Robolectric test and records what it shows. It captures
 * MainActivity's window and each dialog still showing. After the consent dialog's OK is tapped, it
 * also captures the next non-consent dialog that appears. For each screen, show() appends the
 * visible texts to the shared out buffer and renders the view tree into a PNG under target/. The
 * buffer is written to target/start-screen.txt and printed after the server and Koin are stopped.
 * Native graphics mode and the fixed 360x640dp xxhdpi qualifier give rendered pixels at a known
 * size.
 */
package com.meldetro.history.start

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.common.policy.DialogPrivacy
import com.meldetro.history.ui.module.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The app's start on this host (the README's start command, not part of the test run): the stand-in server runs,
 * App.onCreate, then MainActivity to its first screen. Prints the texts on screen (also to target/start-screen.txt)
 * and saves screenshots as target/start-screen*.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class StartScreen {
    /**
     * Collects the report across all show() calls; it is written out only at the end of start().
     */
    private val out = StringBuilder()

    @Test
    fun start() {
        val server = StartRun.startServer()
        StartRun.prepareApp()
        try {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Runs the main looper for one second with no stop condition, letting start-up work
            // posted to it settle before the first screenshot.
            StartRun.idleUntil(1000) { null }
            show("MainActivity", activity.window.decorView, "target/start-screen.png")
            // Only dialogs still showing are captured, and each one's index goes into its PNG
            // name.
            ShadowDialog.getShownDialogs().filter { it.isShowing }.forEachIndexed { i, d -> showDialog(activity, d, i) }
            // Agreeing runs what follows consent: analytics start and the update check, whose dialog then shows.
            (ShadowDialog.getLatestDialog() as? DialogPrivacy)?.findViewById<View>(com.common.policy.R.id.tv_ok)?.performClick()
            // Waits up to the default ten seconds for the latest dialog to be showing and not the
            // consent dialog; if none appears, nothing more is recorded.
            StartRun.idleUntil { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !is DialogPrivacy } }
                ?.let { show("After agreeing: ${it.javaClass.simpleName}", it.window!!.decorView, "target/start-screen-update.png") }
        } finally {
            // Stopping the server and Koin in finally keeps a failing step from leaving them
            // running for later tests.
            server.stop()
            stopKoin()
        }
        File("target/start-screen.txt").writeText(out.toString())
        print(out)
    }

    private fun showDialog(activity: Activity, dialog: Dialog, i: Int) =
        show("Dialog ${dialog.javaClass.simpleName}", dialog.window!!.decorView, "target/start-screen-dialog$i.png")

    private fun show(title: String, root: View, png: String) {
        out.append("== $title\n")
        texts(root)
        // A root that was never laid out has zero size, so 1080x1920 is used instead. That matches
        // the 360x640dp qualifier at xxhdpi's factor of 3: 360*3 = 1080 and 640*3 = 1920.
        val w = if (root.width > 0) root.width else 1080
        val h = if (root.height > 0) root.height else 1920
        if (root.width == 0) {
            // Width is exact but height is AT_MOST, so a short view such as a dialog is measured
            // to its own height instead of filling 1920 pixels.
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST))
            root.layout(0, 0, root.measuredWidth, root.measuredHeight)
        }
        // coerceAtLeast(1) keeps createBitmap, which rejects zero dimensions, from throwing if
        // measuring still leaves the view empty.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // Filling with white first keeps transparent parts of the window from coming out
        // transparent in the PNG.
        bitmap.eraseColor(Color.WHITE)
        root.draw(Canvas(bitmap))
        File(png).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        out.append("   screenshot: $png (${bitmap.width}x${bitmap.height})\n")
    }

    private fun texts(view: View) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees are
        // skipped as a whole.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) out.append("   ${view.javaClass.simpleName}: ${view.text}\n")
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i))
    }
}
