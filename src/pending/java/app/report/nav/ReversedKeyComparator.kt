package app.report.nav

class ReversedKeyComparator<T> : Comparator<T> {

    override fun compare(item1: T, item2: T): Int {
        // Arguments are swapped, so the results of mb.f_2.q on the second values sort in reverse
        // order.
        val i1 =
            mb.f_2.q(
                (item2 as Pair<*, *>).second as String
            )
        val i2 =
            mb.f_2.q(
                (item1 as Pair<*, *>).second as String
            )

        return compareValues(i1, i2)
    }
}
