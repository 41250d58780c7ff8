package eventdetail

/**
 * Cancellation handlers must not throw, so cancellation is ignored here.
 */
object IgnoreErrorHandler: (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        // Nothing to do when the gallery request is cancelled.
    }
}
