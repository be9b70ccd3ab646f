package app.random

import kotlin.random.Random

/**
 * A [Random] that takes its values from the [java.util.Random] returned by [delegate].
 */
abstract class DelegatingRandom : Random() {
    /**
     * Calls delegate() on every draw, so each value may come from a different source.
     */
    override fun nextInt(): Int = delegate().nextInt()
    abstract fun delegate(): java.util.Random
}
