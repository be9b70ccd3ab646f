/*
 * Maps a source sequence lazily: each next() pulls one source item and returns its transform, and
 * every iterator() starts a fresh source iterator.
 */
package app.util.collections

class TransformingSequence<T, R>(val source: Sequence<T>, val transform: (T) -> R) : Sequence<R> {

    override fun iterator(): Iterator<R> {
        return object: Iterator<R> {
            val iterator = source.iterator()

            override fun hasNext(): Boolean = iterator.hasNext()

            override fun next(): R { return transform(iterator.next()) }

        }
    }
}
