package functions

/**
 * P1 is contravariant and R covariant, so a Function1<Any, String> fits Function1<String, Any>.
 */
public fun interface Function1<in P1, out R> : Function<R> {
    /** Invokes the function with the specified argument. */
    public operator fun invoke(arg1: P1): R
}
