/*
 * Lets a Sequence be used as an Iterable; each iterator() call asks the sequence anew.
 */
package app.util.collections

class SequenceIterable(val sequence: Sequence<Any?>) : Iterable<Any?> {
    override fun iterator() = sequence.iterator()
}
