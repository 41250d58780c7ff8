package app.probe

import c8.c0_2
import f7.x_2
import app.style.m_2
import u7.s0_2

/**
 * Sets [state] to true when a visited annotation's class id equals [c0_2.c].
 */
class ProbeCallback(private val state: x_2) : m_2.c_2 {
    override fun b(classId: s8.b, context: s0_2): m_2.a_2? {
        // The flag is only ever set here, never cleared, so a single match is enough.
        if (classId == c0_2.c) state.a = true
        return null
    }

    override fun a() = Unit
}
