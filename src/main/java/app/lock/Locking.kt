/*
 * Two-call lock contract implemented by LockWrapper and by the no-op NoOpLock.
 */
package app.lock

interface Locking {

    fun lock()

    fun unlock()
}
