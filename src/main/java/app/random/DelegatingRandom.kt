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
    override fun nextBits(bitCount: Int): Int = delegate().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
    abstract fun delegate(): java.util.Random
}
