/*
 * A continuation base that caches the interceptor-wrapped form of itself and later releases it.
 * intercepted() asks the context's ContinuationInterceptor once and reuses the answer.
 * releaseIntercepted hands that wrapper back and marks the slot with ReleasedContinuation.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

abstract class InterceptingContinuation(
    completion: Continuation<Any?>?,
    private val _context: CoroutineContext?
) : BaseContinuation(completion) {
    public constructor(completion: Continuation<Any?>?) : this(completion, completion?.context)

    /**
     * Throws if both the given context and the completion were null.
     */
    public override val context: CoroutineContext get() = _context!!

    @Transient
    private var intercepted: Continuation<Any?>? = null

    public fun intercepted(): Continuation<Any?> =
        intercepted
            ?: (context[ContinuationInterceptor]?.interceptContinuation(this) ?: this)
                .also { intercepted = it }

    public override fun releaseIntercepted() {
        val intercepted = intercepted
        // Nothing is released when interception never ran or the interceptor returned this.
        if (intercepted != null && intercepted !== this) {
            context[ContinuationInterceptor]!!.releaseInterceptedContinuation(intercepted)
        }
        this.intercepted = ReleasedContinuation
    }
}
