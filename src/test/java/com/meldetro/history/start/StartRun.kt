package com.meldetro.history.start

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.common.update.UpdateVersionService
import com.meldetro.history.data.api.ServerConfig
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** What a start under Robolectric needs: the stand-in server as the base URL, and the update service bound in-process. */
object StartRun {
    fun startServer(): StubServer = StubServer.start(0).also { System.setProperty(ServerConfig.PROPERTY, it.url()) }

    /** Held as the system holds a running service: the binder only keeps a weak reference. */
    private var service: UpdateVersionService? = null

    /** Robolectric binds no service by itself: hand MainActivity's bindService the real UpdateVersionService. */
    fun prepareApp(): UpdateVersionService {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val service = Robolectric.buildService(UpdateVersionService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, UpdateVersionService::class.java), service.onBind(null))
        this.service = service
        // FileProvider keeps its roots in a static map; each test has new directories.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        return service
    }

    fun acceptPrivacyBefore() {
        ApplicationProvider.getApplicationContext<Application>().getSharedPreferences("_privacy", Context.MODE_PRIVATE)
            .edit().putBoolean("_isShow", false).commit()
    }

    /** Runs the main looper until [done] holds (background work such as HTTP calls posts back to it), at most [ms]. */
    fun <T> idleUntil(ms: Long = 10_000, done: () -> T?): T? {
        val end = System.currentTimeMillis() + ms
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            done()?.let { return it }
            if (System.currentTimeMillis() > end) return null
            Thread.sleep(20)
        }
    }
}
