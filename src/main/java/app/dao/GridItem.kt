/*
 * Holds a grid cell's id, its label and an Int icon resource id, all of them mutable.
 */
package app.dao

data class GridItem(
    var id: Int,
    var name: String,
    var iconResId: Int
)
