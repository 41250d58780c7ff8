package com.meldetro.history.events

import android.os.Looper
import androidx.lifecycle.LiveData
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until the live data holds a value that passes [ready] (work on the IO
 * dispatcher posts its result back to the main thread).
 */
fun <T> LiveData<T>.awaitValue(ready: (T) -> Boolean = { true }): T {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        value?.let { if (ready(it)) return it }
        Thread.sleep(10)
    }
    error("no value arrived")
}
