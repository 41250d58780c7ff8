/*
 * Scaffolding shared by the UI tests. HostActivity gives hosted fragments the app theme.
 * StubBackend starts a StubServer on a free port, points the ServerConfig property at it and
 * starts Koin with specialModule, and its stop undoes all three steps. Screens builds a
 * NavHostFragment with a graph of the caller's destinations and offers open, type, click and text
 * on the fragment shown. await links the app's background requests with the test thread by idling
 * Robolectric's main looper, checking a condition and sleeping in between until a deadline.
 */
package com.meldetro.history

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.createGraph
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.meldetro.history.data.api.ServerConfig
import org.junit.Assert.fail
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer
import java.nio.file.Path

/** Hosts the screens under test with the app's theme. */
class HostActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it is in force when AppCompat sets up the
        // activity's views.
        setTheme(R.style.Theme_TestStock_NoActionBar)
        super.onCreate(savedInstanceState)
    }
}

/** The stand-in server on 127.0.0.1, the app's base-URL setting pointed at it, and Koin started as App does. */
class StubBackend(dataDir: Path? = null) {
    /**
     * Port 0 lets the system pick a free port; url() then reports the address actually bound.
     */
    val server: StubServer = if (dataDir == null) StubServer.start(0) else StubServer.start(0, dataDir)
    val app: Application = ApplicationProvider.getApplicationContext()

    init {
        // Set before Koin starts, so the objects Koin builds from specialModule see the stub
        // server's URL.
        System.setProperty(ServerConfig.PROPERTY, server.url())
        startKoin {
            androidContext(app)
            modules(specialModule)
        }
    }

    fun stop() {
        // Koin refuses to start while a context is already running, so stopping it lets the next
        // test call startKoin again.
        stopKoin()
        server.stop()
        System.clearProperty(ServerConfig.PROPERTY)
    }
}

/** Runs the main looper until cond holds (the app's requests run on IO threads against the stub). */
fun await(what: String, timeoutMs: Long = 8000, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        // Idling runs the work posted to the main thread, such as LiveData posts and navigation,
        // before the condition is checked.
        shadowOf(Looper.getMainLooper()).idle()
        if (cond()) return
        // fail throws, which ends the loop; the condition is always checked once more before the
        // deadline is tested.
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        Thread.sleep(20)
    }
}

/** A NavHostFragment in a HostActivity with a graph of the given destinations. */
class Screens(start: Int, destinations: NavGraphBuilder.() -> Unit) {
    /**
     * setup() takes the activity through create, start and resume, so it can take fragments at
     * once.
     */
    val activity: HostActivity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
    private val host = NavHostFragment()
    val nav: NavController

    init {
        // commitNow attaches the host synchronously, so its navController is usable on the next
        // line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        nav = host.navController
        // Setting the graph navigates to the start destination; the idle lets that fragment create
        // its view before any test step.
        nav.graph = nav.createGraph(startDestination = start, builder = destinations)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * NavHostFragment makes the fragment it shows the primary navigation fragment; the !! throws
     * if nothing is shown yet.
     */
    val current: Fragment get() = host.childFragmentManager.primaryNavigationFragment!!

    fun open(id: Int): Fragment {
        nav.navigate(id)
        shadowOf(Looper.getMainLooper()).idle()
        return current
    }

    /**
     * Unlike click, type does not idle the looper.
     */
    fun type(id: Int, text: String) { current.requireView().findViewById<TextView>(id).text = text }

    fun click(id: Int) {
        current.requireView().findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun text(id: Int): String = current.requireView().findViewById<TextView>(id).text.toString()
}
