package functions

/**
 * A fun interface, so a no-argument lambda converts to it directly.
 */
public fun interface Function0<out R> : Function<R> {
    /** Invokes the function. */
    public operator fun invoke(): R
}
