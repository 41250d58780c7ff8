package com.meldetro.history

import android.app.Application
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.meldetro.history.start.StartRun
import com.meldetro.history.ui.module.main.MainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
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

    @Test
    fun appStartsKoinAndMainActivityShowsActivityMain() {
        assertTrue(ApplicationProvider.getApplicationContext<Application>() is App)
        assertTrue(GlobalContext.getOrNull() != null)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(activity.findViewById<View>(R.id.nav_host_fragment_main).isShown)
    }
}
