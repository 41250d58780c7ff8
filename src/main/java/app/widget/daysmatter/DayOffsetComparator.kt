/*
 * Orders Pair items by their nullable Long second element, nulls sorting first.
 */
package app.widget.daysmatter

import java.util.Comparator

class DayOffsetComparator<T> : Comparator<Any?> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return compareValues((o1 as Pair<*, *>).second as Long?, (o2 as Pair<*, *>).second as Long?)
    }
}
