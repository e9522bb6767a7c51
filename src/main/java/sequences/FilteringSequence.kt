/*
 * Lazily yields only the source items that pass the predicate, and each iterator() call starts a
 * new pass over the source. The iterator looks one item ahead: hasNext or next pulls source items
 * until one matches and caches it. next then hands that item out and resets the state, so the
 * following call fetches again.
 */
package sequences

class FilteringSequence<T>(
    private val source: Sequence<T>,
    private val predicate: (T) -> Boolean
) : Sequence<T> {

    private inner class FilteringIterator : Iterator<T> {
        private val iterator = source.iterator()

        // -1 for unknown, 0 for done, 1 for continue
        private var state = -1
        private var nextItem: T? = null

        private fun fetchNext() {
            while (iterator.hasNext()) {
                val item = iterator.next()
                if (predicate(item)) {
                    nextItem = item
                    state = 1
                    return
                }
            }
            // Once the source is exhausted the state stays 0, so later hasNext calls return false
            // without touching the source again.
            state = 0
        }

        override fun next(): T {
            if (state == -1) fetchNext()
            if (state == 0) throw NoSuchElementException()
            val result = nextItem
            nextItem = null
            state = -1
            // The cast is needed because nextItem is nullable; when T is itself nullable, a null
            // item that passed is returned as is.
            @Suppress("UNCHECKED_CAST")
            return result as T
        }

        override fun hasNext(): Boolean {
            if (state == -1) {
                fetchNext()
            }
            return state == 1
        }
    }

    override fun iterator(): Iterator<T> = FilteringIterator()
}
