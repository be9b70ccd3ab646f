/*
 * Bundles a CoroutineLiveData, a suspend block with a u_2 receiver, a scope, a callback, and two
 * Job fields that start as null.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class d_2<T> constructor(
    val c: CoroutineLiveData<T>,
    val d: suspend u_2<T>.() -> Unit,
    val e: Long,
    val f: CoroutineScope,
    val g: () -> Unit
) {
    var a: Job? = null
    var b: Job? = null
}
