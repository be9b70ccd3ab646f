package androidx.lifecycle

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * A closeable CoroutineScope that cancels its context when closed
 * */
internal class f_2(context: CoroutineContext) :
    Closeable, CoroutineScope {
    override val coroutineContext: CoroutineContext = context

    /**
     * Closing cancels the context's Job and its children; with no Job it does nothing.
     */
    override fun close() {
        coroutineContext.cancel()
    }
}
