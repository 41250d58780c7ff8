package app.init

import android.app.Application
import app.di2.KoinHolder
import com.meldetro.history.specialModule

import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication

/**
 * Koin configuration block. It binds the application context, then registers the app's modules
 * (specialModule) and keeps the KoinApplication in KoinHolder.
 */
class KoinStartupAction(val app: Application) : (KoinApplication) -> Unit {
    override fun invoke(koinApplication: KoinApplication) {
        koinApplication.androidContext(app.applicationContext)

        val modules = specialModule

        koinApplication.modules(modules)
        KoinHolder.koinApplication = koinApplication
    }

}
