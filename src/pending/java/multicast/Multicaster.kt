/*
 * Each collection of flow runs emitAll on upstream afresh in the collector's own coroutine. scope,
 * bufferSize, shared, channelSetup and keepAlive are used only to build the lazy channelManager.
 */
package multicast

import androidx.paging.multicast.ChannelManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * Wraps [upstream] for collection through [flow]; the [ChannelManager] is created lazily on first use.
 */
class Multicaster<T>(
    private val scope: CoroutineScope,
    bufferSize: Int = 0,
    private val upstream: Flow<T>,
    private val shared: Boolean = false,
    private val channelSetup: suspend (T) -> Unit,
    private val keepAlive: Boolean = false
) {

    private val channelManager by lazy {
        ChannelManager(scope, bufferSize, shared, channelSetup, keepAlive, upstream)
    }

    val flow: Flow<T> = flow {
        emitAll(upstream)
    }

}
