package app.injection

import org.koin.core.KoinApplication

/**
 * 提供 KoinApplication 对象
 */
interface KoinHolder {
    /**
     * Nullable, so callers must handle the case where no KoinApplication is available.
     */
    fun getKoinApplication(): KoinApplication?
}
