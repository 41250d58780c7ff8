/*
 * Holds two fixed flags, mutable entries and pending sets, a dirty marker and defaults taken from
 * ua.d_2.d.
 */
package app.settings

class ListenerConfig(
    private val primary: Boolean,
    private val secondary: Boolean
) {
    val entries: ArrayList<sa.a_2> = ArrayList()
    var dirty: Boolean = false
    val pending: HashSet<ma.a_2<*>> = HashSet()
    val defaults: sa.a_2 = ua.d_2.d

    /**
     * Each option ORs a constructor flag with the opposite argument, so primary=false and
     * second=true still gives true.
     */
    fun buildOptions(first: Boolean, second: Boolean) = ma.c_2(
        primary || second,
        secondary || first
    )
}
