package selection

import androidx.fragment.app.Fragment

/** A list to pick items from; its adapter reports each tapped item (DispatchingClickListener mode 16). */
open class SelectionListFragment : Fragment() {
    class ItemAdapter {
        var onItemClick: ((SelectableItem) -> Unit)? = null
    }
}
