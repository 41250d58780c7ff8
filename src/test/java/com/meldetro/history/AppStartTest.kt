package com.meldetro.history

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppStartTest {
    @Test
    fun resourcesLoadWithCommittedIds() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        assertEquals("历史上的今天", context.getString(R.string.app_name))
    }
}
