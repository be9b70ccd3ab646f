/*
 * Wraps this iterator as a Sequence; constrainOnce makes a second iteration throw
 * IllegalStateException.
 */
package app.util.collections

fun <T> Iterator<T>.asSequence(): Sequence<T> {
    val c: Sequence<T> = object : Sequence<T> {
        override fun iterator(): Iterator<T> = this@asSequence
    }
    return c.constrainOnce()
}
