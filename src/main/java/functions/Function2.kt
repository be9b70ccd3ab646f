package functions

/**
 * Declared as a fun interface, so a two-argument lambda converts to it.
 */
public fun interface Function2<in P1, in P2, out R> : Function<R> {
    /** Invokes the function with the specified arguments. */
    public operator fun invoke(arg1: P1, arg2: P2): R
}
