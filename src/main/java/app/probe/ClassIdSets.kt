package app.probe

import c8.d0_2

/**
 * LinkedHashSet keeps the listed order when iterating and drops any duplicate ids.
 */
object ClassIdSets {
    /** Top-level class ids of a fixed group of [d0_2] names. */
    val classIds: Set<s8.b> = listOf(
        d0_2.a,
        d0_2.h,
        d0_2.i,
        d0_2.c,
        d0_2.d,
        d0_2.f
    ).mapTo(LinkedHashSet()) { s8.b.l(it) }

    /** Top-level class id of [d0_2.g]. */
    val primaryClassId: s8.b = s8.b.l(d0_2.g)
}
