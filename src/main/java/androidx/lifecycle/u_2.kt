/*
 * Receives values of type T one at a time through a suspending emit call.
 */
package androidx.lifecycle

interface u_2<T> {
    suspend fun emit(value: T)
}
