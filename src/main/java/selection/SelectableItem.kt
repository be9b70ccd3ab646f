package selection

/** A row of a selection list that can be picked and unpicked. */
interface SelectableItem {
    fun toggleSelected()
}
