/*
 * Copies a collection's elements into an object array. The array is sized from size(), but the
 * iterator decides how many elements there really are. The one-argument form returns the shared
 * EMPTY array for empty input and trims the result to the number of elements read. The
 * two-argument form fills the caller's array when it is large enough, or else a new array of the
 * same component type, and marks the end with null. Both forms grow the array by half when the
 * iterator yields more than size() promised.
 */
@file:JvmName("CollectionToArray")

package runtime

/**
 * Shared zero-length result, so empty input allocates nothing and every such caller receives the
 * same instance.
 */
@JvmField
val EMPTY = arrayOfNulls<Any>(0)

fun toArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size == 0) return EMPTY
    val it = collection.iterator()
    if (!it.hasNext()) return EMPTY
    var result: Array<Any?> = arrayOfNulls(size)
    var i = 0
    while (true) {
        result[i++] = it.next()
        if (i >= result.size) {
            if (!it.hasNext()) return result
            // Grow by half; on overflow fall back to the largest allowed array size
            var newSize = (i * 3 + 1) ushr 1
            // For example, i = 10 gives newSize 15. Near Int.MAX_VALUE the product wraps, so
            // newSize is not above i and the cap applies.
            if (newSize <= i) {
                if (i >= 2147483645) throw OutOfMemoryError()
                newSize = 2147483645
            }
            result = result.copyOf(newSize)
        } else {
            if (!it.hasNext()) return result.copyOf(i)
        }
    }
}

fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    val size = collection.size
    return if (size == 0) {
        if (array.isNotEmpty()) {
            @Suppress("CAST_NEVER_SUCCEEDS")
            (array as Array<Any?>)[0] = null
        }
        array
    } else {
        val it = collection.iterator()
        if (!it.hasNext()) {
            if (array.isNotEmpty()) {
                @Suppress("CAST_NEVER_SUCCEEDS")
                (array as Array<Any?>)[0] = null
            }
            return array
        }
        var result: Array<Any?> = if (size <= array.size) {
            array
        } else {
            @Suppress("UNCHECKED_CAST")
            java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
        }
        var i = 0
        while (true) {
            result[i++] = it.next()
            if (i >= result.size) {
                if (!it.hasNext()) return result
                // Grow by half; on overflow fall back to the largest allowed array size
                var newSize = (i * 3 + 1) ushr 1
                if (newSize <= i) {
                    if (i >= 2147483645) throw OutOfMemoryError()
                    newSize = 2147483645
                }
                result = result.copyOf(newSize)
            } else {
                if (!it.hasNext()) {
                    // A null after the last element shows the caller where the data ends inside
                    // its own larger array.
                    if (result === array) {
                        @Suppress("CAST_NEVER_SUCCEEDS", "KotlinRedundantDiagnosticSuppress")
                        (array as Array<Any?>)[i] = null
                        return array
                    } else {
                        return result.copyOf(i)
                    }
                }
            }
        }
    }
}
