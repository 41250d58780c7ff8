package app.di2

import org.koin.core.KoinApplication

/** Hands out the started KoinApplication. */
interface ServiceLocator {
    fun requireKoin(): KoinApplication
}
