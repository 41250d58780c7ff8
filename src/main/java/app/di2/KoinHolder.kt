package app.di2

import ja.a_2

object KoinHolder: ServiceLocator {
    @JvmField
    var koinApplication: a_2? = null

    /**
     * Throws IllegalStateException until koinApplication has been assigned.
     */
    override fun requireKoin() = koinApplication ?: error("KoinApplication has not been started")
}
