package com.common.di

import android.os.HandlerThread
import org.koin.dsl.module

val baseGlobalModule = module {
    single { provideThreadLooper() }
}

// Background thread whose looper is shared through the module
private fun provideThreadLooper() = HandlerThread("loop").apply {
    // Started here so its looper exists before anything obtains it.
    start()
}
