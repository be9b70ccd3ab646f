package androidx.lifecycle

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.flow.Flow

/**
 * Creates a CoroutineLiveData that collects the values of this flow.
 *
 * @param context The CoroutineContext to collect the flow in.
 * @param timeoutInMs The timeout after which the collection should be cancelled if there are no
 * active observers.
 */
fun <T> Flow<T>.asLiveData(
    context: CoroutineContext = EmptyCoroutineContext,
    timeoutInMs: Long = 5000L
): LiveData<T> = CoroutineLiveData(context, timeoutInMs) {
    // Each flow value goes to a, and collection waits while a suspends, so values arrive in order.
    this@asLiveData.collect { a(it) }
}
