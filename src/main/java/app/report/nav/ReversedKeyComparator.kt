package app.report.nav

class ReversedKeyComparator<T> : Comparator<T> {

    override fun compare(item1: T, item2: T): Int {
        // Arguments are swapped, so the results of toIntOrNull on the second values sort in reverse
        // order.
        val i1 =
            (
                (item2 as Pair<*, *>).second as String
            ).toIntOrNull()
        val i2 =
            (
                (item1 as Pair<*, *>).second as String
            ).toIntOrNull()

        return compareValues(i1, i2)
    }
}
