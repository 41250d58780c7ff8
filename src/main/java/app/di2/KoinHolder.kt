package app.di2

import org.koin.core.KoinApplication

object KoinHolder: ServiceLocator {
    /** Set by KoinStartupAction when Koin starts. */
    @JvmField
    var koinApplication: KoinApplication? = null

    /**
     * Throws IllegalStateException until koinApplication has been assigned.
     */
    override fun requireKoin() = koinApplication ?: error("KoinApplication has not been started")
}
