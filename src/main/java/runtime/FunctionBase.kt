/*
 * Function type that also exposes an integer arity.
 */
package runtime

internal interface FunctionBase<out R> : Function<R> {

    val arity: Int
}
