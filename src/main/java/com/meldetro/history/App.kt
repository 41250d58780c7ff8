package com.meldetro.history

import android.app.Application
import com.common.policy.ChannelHelper
import com.umeng.commonsdk.UMConfigure
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        // Koin must start first, since HistoryInfo.toDisplayType looks up the Context that
        // androidContext registers here. A Koin left by an earlier App in this process (tests) is stopped first.
        stopKoin()
        startKoin {
            androidContext(this@App)
            modules(specialModule)
        }
        UMConfigure.preInit(applicationContext, "YOUR_UMENG_APP_KEY", ChannelHelper.getChannel(this))
    }
}
