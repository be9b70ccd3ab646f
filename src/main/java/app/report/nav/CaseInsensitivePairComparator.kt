/*
 * Orders Pair items by their String first value ignoring case, so ("Beta", x) sorts after
 * ("alpha", y).
 */
package app.report.nav

class CaseInsensitivePairComparator<T> : Comparator<T> {

    override fun compare(item1: T, item2: T): Int {
        val i1 =
            ((item1 as Pair<*, *>).first as String).lowercase()
        val i2 =
            ((item2 as Pair<*, *>).first as String).lowercase()
        return compareValues(i1, i2)
    }

}
