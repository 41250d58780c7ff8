package app.lock

/**
 * Empty lock not to block current Thread
 */
internal object NoOpLock : Locking {

    /**
     * Does nothing, so callers using this get no mutual exclusion.
     */
    override fun lock() {}

    override fun unlock() {}
}
