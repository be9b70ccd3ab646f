/*
 * An ItemBuffer that keeps nothing: added items are dropped, snapshot is always an empty list and
 * isEmpty is always true.
 */
package multicast

import androidx.paging.multicast.ChannelManager
import java.util.Collections

class EmptyItemBuffer<T>: ItemBuffer<T> {

    override fun add(item: ChannelManager.b_2.b_3.c_2<T>) { }

    override fun snapshot(): Collection<ChannelManager.b_2.b_3.c_2<T>> = Collections.emptyList()

    override fun isEmpty() = snapshot().isEmpty()
}
