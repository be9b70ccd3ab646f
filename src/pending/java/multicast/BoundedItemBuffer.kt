package multicast

import androidx.paging.multicast.ChannelManager
import java.util.ArrayDeque

class BoundedItemBuffer<T>(private val capacity: Int): ItemBuffer<T> {
    /**
     * The initial deque size is capped at 10. The deque still grows up to capacity as items are
     * added.
     */
    private val items = ArrayDeque<ChannelManager.b_2.b_3.c_2<T>>(if (capacity > 10) 10 else capacity)

    override fun add(item: ChannelManager.b_2.b_3.c_2<T>) {
        // drop the oldest items so the new one fits within the capacity
        while (items.size >= capacity)
            items.pollFirst()
        items.offerLast(item)
    }

    /**
     * Returns the live deque, not a copy, so later add() calls show through it.
     */
    override fun snapshot() = items

    override fun isEmpty() = items.isEmpty()
}
