/*
 * A zero-argument function object bound to a service. Invoking it derives an id from the service
 * and returns c's non-null result for that id, otherwise the result of b with that id, a second
 * service-derived value and null.
 */
package app.service.scope

import android.app.Service
import app.calendar.h_2
import app.util.a_2
import kotlin.jvm.internal.Lambda
import ua.b

class ServiceScope(val service: Service) : Lambda<b>(0), () -> b {
    override fun invoke(): b {
        val scopeId = a_2.p(service)
        return h_2.j(service).c(scopeId) ?: h_2.j(service).b(
            scopeId,
            a_2.q(service),
            null
        )
    }
}
