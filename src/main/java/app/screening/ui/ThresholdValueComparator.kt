/*
 * Orders numeric strings by integer value, counting an empty string as 0, so "9" sorts before
 * "10".
 */
package app.screening.ui

class ThresholdValueComparator : Comparator<String> {
  override fun compare(p0: String, p1: String): Int {
    val p0Int = if (p0.isNotEmpty()) {
      p0.toInt()
    } else {
      0
    }
    val p1Int = if (p1.isNotEmpty()) p1.toInt() else 0
    return compareValues(p0Int,p1Int)
  }
}
