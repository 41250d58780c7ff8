/*
 * Lazy sequence that yields only the source items passing the predicate, and each iterator call
 * starts a new pass. The iterator looks ahead at most one match. The state field records whether a
 * match is cached, the source is exhausted, or no lookup has run yet.
 */
package sequence

class FilteringSequence<T>(
    private val source: Sequence<T>,
    private val predicate: (T) -> Boolean
) : Sequence<T> {

    override fun iterator(): Iterator<T> = FilteringIterator()

    private inner class FilteringIterator : Iterator<T> {
        private val iterator = source.iterator()

        /**
         * 0 -> done
         * 1 -> yes
         * -1 -> unknown
         */
        private var state = -1

        // Holds the matched item only while state is 1.
        private var nextItem: T? = null

        private fun computeNext() {
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (predicate(item)) {
                    state = 1
                    nextItem = item
                    return
                }
            }
            state = 0

        }

        override fun hasNext(): Boolean {
            if (state == -1) {
                computeNext()
            }
            return state == 1
        }

        override fun next(): T {
            if (state == -1) {
                computeNext()
            }

            if(state==0) throw NoSuchElementException()

            val tempNextItem = nextItem
            nextItem = null
            // With source 1,2,3 and an "is even" predicate, hasNext caches 2 and next returns it.
            // Resetting state then makes the following call scan 3 and set state to 0.
            state = -1
            return tempNextItem as T
        }
    }
}
