/*
 * Shared no-argument callback that has no effect when invoked.
 */
package app.event.add

import kotlin.jvm.internal.Lambda

internal val emptyAction: Function0<Unit> = object : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Does nothing.
    }
}
