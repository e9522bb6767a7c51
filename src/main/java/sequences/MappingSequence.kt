/*
 * Lazily applies transformer to each source item as it is pulled, so nothing runs until iteration
 * and each next call transforms exactly one item.
 */
package sequences

class MappingSequence<T, R>(
    private val source: Sequence<T>,
    private val transformer: (T) -> R
) : Sequence<R> {

    /**
     * Passes the source, transformer and the given function to ContactFilterListener, instead of
     * wrapping this sequence.
     */
    fun <E> flatMap(iterator: (R) -> Iterator<E>): Sequence<E> =
        ContactFilterListener(
            source,
            transformer,
            iterator
        )

    private inner class MappingIterator : Iterator<R> {
        private val iterator = source.iterator()
        override fun next(): R {
            return transformer(iterator.next())
        }
        override fun hasNext(): Boolean {
            return iterator.hasNext()
        }
    }
    override fun iterator(): Iterator<R> = MappingIterator()
}
