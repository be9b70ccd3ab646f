package app.util.map;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * LinkedList, который поддерживает добавление нового элемента в связанном списке во
 * время итерации.
 *
 * @param <K> Type of keys contained in this map
 * @param <V> Type of values contained in this map
 */
public class SafeIterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
    /**
     * Итераторы, которым сообщается об удалении записей,
     * см. {@link SupportRemove#onNodeRemoved(Node)}
     */
    public WeakHashMap<SupportRemove<K, V>, Boolean> iterators = new WeakHashMap<>();
    /**
     * Текущее число записей в `map`
     */
    public int size = 0;

    /**
     * Nodes form a doubly linked list in insertion order. head and tail are null together exactly
     * when the map is empty.
     */
    public Node<K, V> head;
    public Node<K, V> tail;

    /**
     * Если the `key` находится в this map, тогда вернет запись
     * с таким ключом или null
     */
    public Node<K, V> find(K k) {
        // Linear scan using equals on stored keys. The first match wins, so when duplicates are
        // added through append, only the oldest node is found.
        Node<K, V> node = head;
        while (node != null) {
            if (node.key.equals(k)) {
                break;
            }
            node = node.next;
        }
        return node;
    }

    /**
     * Метод возвращает a {@link Iterator}, который выдает также элементы,
     * <b>добавленные к this map во время итерации</b>.
     * <p>
     * Если ключ добавленного элемента будет удален во
     * время итерации, тогда он не появится в
     * Iterator
     *
     * @return an iterator in insertion order that also yields entries added during iteration
     */
    public IteratorWithRemoval descendingIterator() {
        // Walks forward from head and also yields nodes appended after it was created. It is
        // registered so that removals can move it off a removed node.
        IteratorWithRemoval it = new IteratorWithRemoval();
        iterators.put(it, false);
        return it;
    }

    /**
     *  Добавление нового mapping к this map.
     *
     * @param k new key
     * @param v new value
     * @return Node that represents added entry
     */
    public Node<K, V> append(K k, V v) {
        Node<K, V> newNode = new Node<>(k, v);
        size++;
        // A null tail means the map is empty. append never checks for an existing key, so size
        // counts duplicates.
        if (tail == null) {
            head = newNode;
            tail = newNode;
            return newNode;
        }
        tail.next = newNode;
        newNode.prev = tail;
        tail = newNode;
        return newNode;
    }

    /**
     *  If the specified key is not already present in this map, associates it
     *  with the given value.
     *  <p>
     * @param key key with which the specified value is to be associated
     * @param v value to be associated with the specified key
     *
     * @return the previous value associated with the specified key, or
     *         {@code null} if there was no mapping for the key.
     */
    public V putIfAbsent(K key, V v) {
        Node<K, V> entry = find(key);
        if (entry != null) {
            return entry.value;
        }
        append(key, v);
        return null;
    }

    /**
     * Удаляет mapping для указанного ключа из this map.
     * @param key ключ mapping, которые требуется убрать из this map
     *
     * @return предыдущее связанное значение для ключа или {@code null}.
     */
    public V remove(K key) {
        Node<K, V> entry = find(key);
        if (entry == null) {
            return null;
        }
        size--;
        // live iterators step past the removed node
        if (!iterators.isEmpty()) {
            // Iterators are weak keys, so one that nobody holds any longer is dropped and no
            // longer told.
            for (SupportRemove<K, V> iter : iterators.keySet()) {
                iter.onNodeRemoved(entry);
            }
        }
        Node<K, V> prev = entry.prev;
        if (prev != null) {
            prev.next = entry.next;
        } else {
            head = entry.next;
        }
        Node<K, V> next = entry.next;
        if (next != null) {
            next.prev = prev;
        } else {
            tail = prev;
        }
        entry.next = null;
        entry.prev = null;
        return entry.value;
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SafeIterableMap)) {
            return false;
        }
        SafeIterableMap<?, ?> map = (SafeIterableMap<?, ?>) obj;
        // The comparison is order-sensitive: the same entries in a different order are not equal.
        if (size != map.size) {
            return false;
        }
        Iterator<Map.Entry<K, V>> iterator1 = iterator();
        Iterator<?> iterator2 = map.iterator();
        while (iterator1.hasNext() && iterator2.hasNext()) {
            Map.Entry<K, V> next1 = iterator1.next();
            Object next2 = iterator2.next();
            if ((next1 == null && next2 != null)
                    || (next1 != null && !next1.equals(next2))) {
                return false;
            }
        }
        return !iterator1.hasNext() && !iterator2.hasNext();
    }

    @Override
    public int hashCode() {
        int h = 0;
        Iterator<Map.Entry<K, V>> i = iterator();
        while (i.hasNext()) {
            // A sum does not depend on order, so equal maps always share a hash code.
            h += i.next().hashCode();
        }
        return h;
    }

    @Override
    public Iterator<Map.Entry<K, V>> iterator() {
        // The end is fixed at the current tail, so entries appended later are not returned by this
        // iterator.
        AscendingIterator<K, V> iterator = new AscendingIterator<>(head, tail);
        iterators.put(iterator, false);
        return iterator;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            builder.append(iterator.next().toString());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    public interface SupportRemove<K, V> {
        void onNodeRemoved(Node<K, V> entry);
    }

    public static class Node<K, V> implements Map.Entry<K, V> {
        public final K key;
        public final V value;
        public Node<K, V> next;
        public Node<K, V> prev;

        public Node(K key, V value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Node)) {
                return false;
            }
            Node<?, ?> entry = (Node<?, ?>) obj;
            // A null key or value throws here and in hashCode.
            return key.equals(entry.key) && value.equals(entry.value);
        }

        @Override
        public K getKey() {
            return key;
        }

        @Override
        public V getValue() {
            return value;
        }

        /**
         * Key and value are final, so entries cannot be changed in place.
         */
        @Override
        public V setValue(V value) {
            throw new UnsupportedOperationException("An entry modification is not supported");
        }

        @Override
        public String toString() {
            return key + "=" + value;
        }

        @Override
        public int hashCode() {
            return key.hashCode() ^ value.hashCode();
        }
    }

    public static abstract class ListIterator2<K, V> implements Iterator<Map.Entry<K, V>>, SupportRemove<K, V> {
        public Node<K, V> end;
        public Node<K, V> next;

        public ListIterator2(Node<K, V> start, Node<K, V> end) {
            this.end = end;
            this.next = start;
        }

        @Override
        public void onNodeRemoved(Node<K, V> entry) {
            // Removing the only node still to be returned ends iteration.
            if (end == entry && entry == next) {
                next = null;
                end = null;
            }
            // A removed end moves one step toward the start, so iteration stops at the node before
            // it.
            if (end == entry) {
                end = advance(end);
            }
            // A removed next node moves toward the end, or becomes null if it was the end.
            if (next == entry) {
                next = (next == end || end == null) ? null : retreat(next);
            }
        }

        @Override
        public boolean hasNext() {
            return next != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            Node<K, V> result = next;
            // After the end node is returned, next becomes null; calling next() past the end
            // returns null instead of throwing.
            next = (next == end || end == null) ? null : retreat(next);
            return result;
        }

        public abstract Node<K, V> advance(Node<K, V> entry);
        public abstract Node<K, V> retreat(Node<K, V> entry);
    }

    public static class AscendingIterator<K, V> extends ListIterator2<K, V> {
        public AscendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        public Node<K, V> advance(Node<K, V> entry) {
            return entry.prev;
        }

        @Override
        public Node<K, V> retreat(Node<K, V> entry) {
            return entry.next;
        }

    }

    public static class DescendingIterator<K, V> extends ListIterator2<K, V> {
        public DescendingIterator(Node<K, V> start, Node<K, V> expectedEnd) {
            super(start, expectedEnd);
        }

        @Override
        public Node<K, V> advance(Node<K, V> entry) {
            return entry.next;
        }

        @Override
        public Node<K, V> retreat(Node<K, V> entry) {
            return entry.prev;
        }
    }

    public class IteratorWithRemoval implements Iterator<Map.Entry<K, V>>, SupportRemove<K, V> {
        /**
         * first means next() has not run yet, so hasNext checks head and sees entries added before
         * the first step.
         */
        public boolean first = true;
        public Node<K, V> current;

        @Override
        public void onNodeRemoved(Node<K, V> entry) {
            // remove calls this while the node is still linked, so current.prev is valid. Stepping
            // back makes the next call return the removed node's successor. If the removed node
            // was head, first resets and next() starts again at the new head.
            if (entry == current) {
                current = current.prev;
                first = current == null;
            }
        }

        @Override
        public boolean hasNext() {
            if (first) {
                return head != null;
            }
            return current != null && current.next != null;
        }

        @Override
        public Map.Entry<K, V> next() {
            if (first) {
                first = false;
                current = head;
            } else {
                current = current != null ? current.next : null;
            }
            return current;
        }
    }
}
