/*
 * Lists the reason strings from R.array.official_rating_reason_list in a RecyclerView shown inside
 * a bottom sheet. The array is read once, when the adapter is built. Tapping a row passes its text
 * to onReasonSelected and then dismisses the sheet.
 */
package app.rating

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telmerix.activityscheduler.R

class ReasonAdapter(
    val dialogFactory: DialogFactory,
    val onReasonSelected: (String) -> Unit,
    val bottomSheet: BottomSheetDialog
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val reasons: Array<String> = dialogFactory.context.resources.getStringArray(R.array.official_rating_reason_list)

    override fun getItemCount(): Int {
        return reasons.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DialogFactory.ItemViewHolder).bindView(reasons[position]) {
            onReasonSelected(it)
            bottomSheet.dismiss()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(dialogFactory.context).inflate(R.layout.recycler_simple_item, parent, false)
        return DialogFactory.ItemViewHolder(view)
    }
}
