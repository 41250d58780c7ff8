/*
 * Lazy map in which each next pulls one source item through transform, so hasNext just defers to
 * the source.
 */
package sequence

class TransformingSequence<T, R>(
    private val source: Sequence<T>,
    private val transform: (T) -> R
) : Sequence<R> {

    override fun iterator(): Iterator<R> = object : Iterator<R> {
        val iterator = source.iterator()

        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }

        override fun next(): R {
            return transform(iterator.next())
        }


    }
}
