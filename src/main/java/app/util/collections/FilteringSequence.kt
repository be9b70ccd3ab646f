package app.util.collections

/**
 * Lazily yields the items of source whose predicate result equals negate. Each iterator() call
 * starts a new pass over source.
 */
class FilteringSequence<T>(val source: Sequence<T>, val negate: Boolean, val predicate: (T) -> Boolean) : Sequence<T> {

    override fun iterator(): Iterator<T> {
        return FilteringIterator()
    }

    inner class FilteringIterator : Iterator<T> {

        val iterator = source.iterator()
        var nextItem: T? = null

        /** 0 -> there is no further matching item; next() will throw.
         *  1 -> nextItem is valid; next call to next() will return it.
         * -1 -> advance() was not yet called for the next item
         */
        var state = -1

        private fun advance() {
            while (iterator.hasNext()) {
                val item = iterator.next()
                // an item is kept when the predicate's result equals negate
                if (predicate(item) == negate) {
                    nextItem = item
                    state = 1 // found, will return on the next call to next()
                    return
                }
            }
            state = 0 // didn't find, nothing to return
        }

        /**
         * Calling hasNext() repeatedly skips nothing, since advance() runs only while state is -1.
         */
        override fun hasNext(): Boolean {
            if (state == -1)
                advance()

            return state == 1
        }

        override fun next(): T {
            if (state == -1) advance()

            if (state == 0) throw NoSuchElementException()

            @Suppress("UNCHECKED_CAST")
            val result = nextItem as T

            // Clean next to avoid keeping reference on yielded instance
            nextItem = null
            // Back to -1 so the next hasNext() or next() searches for the following match.
            state = -1

            return result
        }

    }

}
