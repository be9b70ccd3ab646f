/*
 * Storage contract for ChannelManager items; each implementation chooses how many of them it
 * keeps.
 */
package multicast

import androidx.paging.multicast.ChannelManager

interface ItemBuffer<T> {
    fun add(item: ChannelManager.b_2.b_3.c_2<T>)
    fun snapshot(): Collection<ChannelManager.b_2.b_3.c_2<T>>
    fun isEmpty(): Boolean
}
