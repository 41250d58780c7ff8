package app.init

import com.meldetro.history.App

import di.SettingsConfigA
import di.SettingsConfigB
import di.SettingsConfigC
import di.SettingsConfigD

import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication

/**
 * Koin configuration block. It binds the application context, then registers the four settings
 * modules.
 */
class KoinStartupAction(val app: App) : (KoinApplication) -> Unit {
    override fun invoke(koinApplication: KoinApplication) {
        koinApplication.androidContext(app.applicationContext)

        val modules = listOf(
            SettingsConfigA,
            SettingsConfigB,
            SettingsConfigC,
            SettingsConfigD
        )

        koinApplication.modules(modules)
    }

}
