/*
 * Adapts a java.util.concurrent Lock, a ReentrantLock by default, to the Locking interface by
 * direct delegation.
 */
package app.lock

import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * Locking backed by a [Lock]
 */
open class LockWrapper(
    private val lock: Lock = ReentrantLock()
) : Locking {

    override fun lock() {
        lock.lock()
    }

    override fun unlock() {
        lock.unlock()
    }
}
